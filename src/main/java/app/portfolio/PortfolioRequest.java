package app.portfolio;

import java.util.Date;

import net.sf.ofx4j.client.FinancialInstitutionData;
import net.sf.ofx4j.client.FinancialInstitutionDataStore;

/**
 * A broker download: the broker, the login, the account and the dates asked for, and what the
 * download gives back (the portfolio and the statement's date). The broker wizard keeps its
 * choices in one.
 */
public class PortfolioRequest
{
    private final FinancialInstitutionDataStore institutionStore;
    private FinancialInstitutionData institution;
    private String userName;
    private String password;
    private String accountNumber;
    private Date startDate;
    private Date lastImportDate;
    private String streamName;
    private PortfolioModel portfolio;
    private Date asOfDate;

    public PortfolioRequest(FinancialInstitutionDataStore institutionStore) {
        this.institutionStore = institutionStore;
    }

    public FinancialInstitutionDataStore getInstitutionStore() { return institutionStore; }
    public FinancialInstitutionData getInstitution() { return institution; }
    public void setInstitution(FinancialInstitutionData institution) { this.institution = institution; }
    public String getUserName() { return userName; }
    public void setUsername(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    /** A range is asked for when a start date is set. */
    public boolean hasDateRange() { return startDate != null; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    /** No end: the statement runs to today. */
    public Date getEndDate() { return null; }
    public Date getLastImportDate() { return lastImportDate; }
    public void setLastImportDate(Date lastImportDate) { this.lastImportDate = lastImportDate; }
    public String getStreamName() { return streamName; }
    public void setStreamName(String streamName) { this.streamName = streamName; }
    public PortfolioModel getPortfolio() { return portfolio; }
    public void setPortfolio(PortfolioModel portfolio) { this.portfolio = portfolio; }
    public Date getAsOfDate() { return asOfDate; }
    public void setAsOfDate(Date asOfDate) { this.asOfDate = asOfDate; }
}
