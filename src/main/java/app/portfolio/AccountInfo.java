package app.portfolio;

/**
 * An account a broker lists for a login: its number, broker id and kind.
 */
public class AccountInfo
{
    private String activationStatus;
    private String unitedStatesAccountType;
    private String investmentAccountType;
    private String accountKey;
    private String accountNumber;
    private String brokerId;

    public void setActivationStatus(String activationStatus) { this.activationStatus = activationStatus; }
    public void setUnitedStatesAccountType(String type) { this.unitedStatesAccountType = type; }
    public void setInvestmentAccountType(String type) { this.investmentAccountType = type; }
    public void setAccountKey(String accountKey) { this.accountKey = accountKey; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public void setBrokerId(String brokerId) { this.brokerId = brokerId; }

    /** The account as the wizard lists it, e.g. "A1 (NORMAL, INDIVIDUAL) at demo.example ACTIVE". */
    @Override
    public String toString() {
        return accountNumber + (unitedStatesAccountType != null ? " (" + unitedStatesAccountType + ", " + investmentAccountType + ")" : "")
            + " at " + brokerId + (activationStatus != null ? " " + activationStatus : "") + (accountKey != null ? " " + accountKey : "");
    }
}
