/*
 * Turns OFX investment data into a PortfolioModel, either by contacting an institution through
 * ofx4j with a user name and password or by parsing a saved OFX response from a stream; it also
 * lists a user's accounts and reads an institution's profile URL. buildPortfolio handles a
 * statement in a fixed order: the security list first fills this loader's lookup maps, then cash
 * balance, positions and transactions are converted, and they resolve security ids to symbols,
 * names and currencies through those maps. Every online call first runs createInstitution, which
 * puts application, header and connection-enhancer settings into ofx4j's context holders before
 * any request is built. A separate rebalancing part replays an existing portfolio's lots, compares
 * share counts per symbol with the stored positions and produces dated adjustment transactions
 * plus a possible cash correction.
 */
package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.base.TimeZones;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.ofx4j.OFXException;
import net.sf.ofx4j.client.FinancialInstitution;
import net.sf.ofx4j.client.FinancialInstitutionData;
import net.sf.ofx4j.client.FinancialInstitutionDataStore;
import net.sf.ofx4j.client.FinancialInstitutionProfile;
import net.sf.ofx4j.client.FinancialInstitutionService;
import net.sf.ofx4j.client.InvestmentAccount;
import net.sf.ofx4j.client.context.DefaultApplicationContext;
import net.sf.ofx4j.client.context.DefaultConnectionEnhancer;
import net.sf.ofx4j.client.context.DefaultV1HeaderContext;
import net.sf.ofx4j.client.context.OFXApplicationContextHolder;
import net.sf.ofx4j.client.context.OFXConnectionEnhancerHolder;
import net.sf.ofx4j.client.context.OFXV1HeaderContextHolder;
import net.sf.ofx4j.client.impl.FinancialInstitutionImpl;
import net.sf.ofx4j.client.impl.FinancialInstitutionServiceImpl;
import net.sf.ofx4j.client.net.OFXServerException;
import net.sf.ofx4j.client.net.OFXV1Connection;
import net.sf.ofx4j.domain.data.MessageSetProfile;
import net.sf.ofx4j.domain.data.MessageSetType;
import net.sf.ofx4j.domain.data.ResponseEnvelope;
import net.sf.ofx4j.domain.data.banking.BankAccountDetails;
import net.sf.ofx4j.domain.data.banking.BankAccountInfo;
import net.sf.ofx4j.domain.data.common.Transaction;
import net.sf.ofx4j.domain.data.investment.accounts.ActivationStatus;
import net.sf.ofx4j.domain.data.investment.accounts.InvestmentAccountDetails;
import net.sf.ofx4j.domain.data.investment.accounts.InvestmentAccountInfo;
import net.sf.ofx4j.domain.data.investment.positions.BasePosition;
import net.sf.ofx4j.domain.data.investment.positions.InvestmentPositionList;
import net.sf.ofx4j.domain.data.investment.positions.OptionsPosition;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentBalance;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponse;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponseMessageSet;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponseTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseBuyInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseSellInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyMutualFundTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyOptionTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyStockTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyType;
import net.sf.ofx4j.domain.data.investment.transactions.CloseOptionTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.IncomeTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentBankTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentExpenseTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentTransactionList;
import net.sf.ofx4j.domain.data.investment.transactions.MarginInterestTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.ReinvestIncomeTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.ReturnOfCapitalTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellMutualFundTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellOptionTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellStockTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellType;
import net.sf.ofx4j.domain.data.investment.transactions.SplitTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.TransactionType;
import net.sf.ofx4j.domain.data.investment.transactions.TransferInvestmentTransaction;
import net.sf.ofx4j.domain.data.seclist.BaseSecurityInfo;
import net.sf.ofx4j.domain.data.seclist.OptionSecurityInfo;
import net.sf.ofx4j.domain.data.seclist.SecurityList;
import net.sf.ofx4j.domain.data.seclist.SecurityListResponseMessageSet;
import net.sf.ofx4j.domain.data.signup.AccountProfile;
import net.sf.ofx4j.io.AggregateUnmarshaller;
import net.sf.ofx4j.io.OFXParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances keep their security lookup maps between calls, so a statement's lookups can also see
 * ids loaded from earlier statements by the same instance.
 */
public class OfxPortfolioLoader {
  private static final Logger    LOG               = LoggerFactory.getLogger(OfxPortfolioLoader.class);
  /**
   * Used only to print the statement end date in fetchStatement's log line; the Z part adds the
   * zone offset.
   */
  static final         DateFormatter2 DATE_TIME_FORMAT  = DateFormatFactory.create("yyyy-MM-dd HH:mm:ss.SSS Z");
  /**
   * Eight-digit day stamp such as 19900101, used by formatOfxDate for the start date logged before
   * a statement request.
   */
  static final         DateFormatter2 DATE_FORMAT       = DateFormatFactory.create("yyyyMMdd");
  /**
   * Matches a whole symbol of one or more capital letters, then the digit 7, then anything: ABC7X
   * and ABC7 match, ABC and abc7 do not; optionMultiplier returns 10 for a match.
   */
  static final         Pattern OPTION_SYMBOL_PATTERN = Pattern.compile("[A-Z]+7.*");

  /**
   * Supplies the schema factories for portfolios, holdings and transactions, and the account DAO
   * that renameDuplicate checks names against.
   */
  DatabaseStore                  store;
  FinancialInstitutionDataStore  dataStore;
  /**
   * Security unique id to cleaned ticker, filled by loadSecurities and read by lookupSymbol; like
   * the three maps below it is never cleared, so entries only get overwritten when the same id is
   * loaded again.
   */
  Map<String, String>            symbolsBySecurityId    = new HashMap<>();
  Map<String, String>            securityNamesById = new HashMap<>();
  /**
   * Read only by lookupCurrency, which applyTransfer alone calls; an absent id falls back to USD
   * there.
   */
  Map<String, Currency>          currenciesBySecurityId    = new HashMap<>();
  /**
   * Holds only securities whose info object is an OptionSecurityInfo; applyTransfer reads its
   * shares per contract to scale option transfers.
   */
  Map<String, OptionSecurityInfo> optionInfosBySecurityId  = new HashMap<>();

  public OfxPortfolioLoader(DatabaseStore store, FinancialInstitutionDataStore dataStore) {
    this.store = store;
    this.dataStore = dataStore;
  }

  /**
   * Reads the institution's profile over a fresh OFX v1 connection and returns the investment
   * message set URL, falling back to the signon message set URL; returns null when neither set
   * exists or the profile request fails, and the failure is only logged.
   */
  public String readBrokerageUrl(PortfolioRequest request) {
    String url = null;
    FinancialInstitution ofxInstitution = createInstitution(request.getInstitution());
    OFXV1Connection ofxConnection = new OFXV1Connection();
    FinancialInstitutionImpl fi = new FinancialInstitutionImpl(ofxInstitution.getData(), ofxConnection);
    FinancialInstitutionProfile profile;
    try {
      profile = fi.readProfile();
      String name = profile.getFinancialInstitutionName();
      MessageSetProfile investmentProfile = profile.getMessageSetProfile(MessageSetType.investment);
      if (investmentProfile != null) {
        url = investmentProfile.getUrl();
      }
      else {
        // The same variable is reused for the signon profile, so the URL logged and returned may
        // be the signon endpoint rather than an investment one.
        investmentProfile = profile.getMessageSetProfile(MessageSetType.signon);
        if (investmentProfile != null) {
          url = investmentProfile.getUrl();
        }
        else {
          LOG.warn("No investment or signon messageSet.");
        }
      }
      LOG.info("BrokerageProfile: {} - {}", name, url);
    }
    catch(OFXServerException e) {
      LOG.error("Could not read brokerage profile for: {}. Http response code: {}", request.getInstitution().getName(), e.getHttpCode(), e);
    }
    catch(OFXException e) {
      LOG.error("Could not read brokerage profile for: {}", request.getInstitution().getName(), e);
    }
    return url;
  }

  /**
   * Asks the server for the user's account profiles and converts them; any OFX failure is logged
   * and an empty list is returned, so a caller sees the same result as for a user with no usable
   * accounts.
   */
  public List<AccountInfo> readAccounts(PortfolioRequest request) {
    FinancialInstitution ofxInstitution = createInstitution(request.getInstitution());
    OFXV1Connection ofxConnection = new OFXV1Connection();
    FinancialInstitutionImpl fi = new FinancialInstitutionImpl(ofxInstitution.getData(), ofxConnection);
    List<AccountInfo> accounts = new ArrayList<>();
    try {
      Collection<AccountProfile> response = fi.readAccountProfiles(request.getUserName(), request.getPassword());
      accounts = toAccountList(request, response);
    }
    catch(OFXServerException e) {
      LOG.error("Could not read accounts for user: {}. Http response code: {}", StringUtil.limit(request.getUserName(), 0), e.getHttpCode(), e);
    }
    catch(OFXException e) {
      LOG.error("Could not read accounts for user: {}", StringUtil.limit(request.getUserName(), 0), e);
    }
    return accounts;
  }

  /**
   * Keeps investment accounts that have account details and are not PENDING, otherwise accepts
   * bank accounts with details; profiles with neither are dropped. Example: a PENDING investment
   * profile that also carries bank details is added as a bank account.
   */
  List<AccountInfo> toAccountList(PortfolioRequest request, Collection<AccountProfile> response) {
    List<AccountInfo> accounts = new ArrayList<>();
    for ( AccountProfile account : response ) {
      InvestmentAccountInfo invSpecifics = account.getInvestmentSpecifics();
      // The PENDING test and both null checks share one condition, so an investment profile
      // failing any of them falls through to the bank branch instead of being skipped.
      if ( invSpecifics != null && invSpecifics.getActivationStatusEnum() != ActivationStatus.PENDING && invSpecifics.getInvestmentAccount() != null ) {
        InvestmentAccountDetails invAcct = invSpecifics.getInvestmentAccount();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setActivationStatus(invSpecifics.getActivationStatus());
        accountInfo.setUnitedStatesAccountType(invSpecifics.getUnitedStatesAccountType());
        accountInfo.setInvestmentAccountType(invSpecifics.getInvestmentAccountType());
        accountInfo.setAccountKey(invAcct.getAccountKey());
        accountInfo.setAccountNumber(invAcct.getAccountNumber());
        accountInfo.setBrokerId(invAcct.getBrokerId());
        accounts.add(accountInfo);
      }
      else {
        BankAccountInfo bankSpecifics = account.getBankSpecifics();
        if ( bankSpecifics != null && bankSpecifics.getBankAccount() != null ) {
          BankAccountDetails bankAcct = bankSpecifics.getBankAccount();
          AccountInfo accountInfo = new AccountInfo();
          // Bank accounts have no activation status or account types, so these are set to null,
          // and the broker id comes from the request's institution rather than from the account.
          accountInfo.setActivationStatus(null);
          accountInfo.setUnitedStatesAccountType(null);
          accountInfo.setInvestmentAccountType(null);
          accountInfo.setAccountKey(bankAcct.getAccountKey());
          accountInfo.setAccountNumber(bankAcct.getAccountNumber());
          accountInfo.setBrokerId(request.getInstitution().getBrokerId());
          accounts.add(accountInfo);
        }
      }
    }
    LOG.info("Found {} accounts at {} for username, {}", accounts.size(), request.getInstitution().getName(), StringUtil.limit(request.getUserName(), 0));
    for ( AccountInfo accountInfo : accounts ) {
      LOG.info(accountInfo.toString());
    }
    return accounts;
  }

  /**
   * Online path: the institution is configured, the account is loaded with the request's
   * credentials, the statement is fetched over the request's date range when it has one, and
   * buildPortfolio converts it.
   */
  public PortfolioModel loadPortfolio(PortfolioRequest request) {
    FinancialInstitution ofxInstitution = createInstitution(request.getInstitution());
    InvestmentAccount investmentAccount = loadInvestmentAccount(ofxInstitution, request.getAccountNumber(), request.getUserName(), request.getPassword());
    InvestmentStatementResponse statement = readStatement(investmentAccount, request);
    return buildPortfolio(request, statement);
  }

  /**
   * Offline path: parses a saved OFX response, pulls out the investment statement and builds the
   * portfolio; IO, parse and OFX errors are all rethrown as OfxLoadException with the cause kept.
   * No institution or library context is set up here.
   */
  public PortfolioModel loadPortfolioFromStream(PortfolioRequest request, InputStream in) {
    try {
      ResponseEnvelope envelope = parseEnvelope(in);
      InvestmentStatementResponse statement = extractStatement(envelope);
      return buildPortfolio(request, statement);
    }
    catch(IOException e) {
      throw new OfxLoadException("Problem loading from input stream.", e);
    }
    catch(OFXParseException e) {
      throw new OfxLoadException("Problem loading from input stream.", e);
    }
    catch(OFXException e) {
      throw new OfxLoadException("Problem loading from input stream.", e);
    }
  }

  /**
   * The lookup has to come first because the contexts are built from the returned institution's
   * data, not from the data passed in; the library settings are then in place before any request
   * is made.
   */
  protected FinancialInstitution createInstitution(FinancialInstitutionData data) {
    FinancialInstitution ofxInstitution = lookupInstitution(data);

    // configure the library
    setUpContexts(ofxInstitution.getData());
    setConnectionEnhancer();
    return ofxInstitution;
  }

  /**
   * Application context first, then the V1 header context; both cast the data to
   * OfxInstitutionData, so any other FinancialInstitutionData implementation fails here with
   * ClassCastException.
   */
  protected static void setUpContexts(FinancialInstitutionData ofxServiceProvider) {
    setApplicationContext(ofxServiceProvider);
    setHeaderContext(ofxServiceProvider);
  }

  protected static void setApplicationContext(FinancialInstitutionData ofxServiceProvider) {
    OfxInstitutionData data = (OfxInstitutionData)ofxServiceProvider;
    // App id and app version come from the institution data, so each institution can be addressed
    // with its own application identity.
    DefaultApplicationContext context = new DefaultApplicationContext(data.getAppId(), data.getAppVersion());
    OFXApplicationContextHolder.setCurrentContext(context);
  }

  protected static void setHeaderContext(FinancialInstitutionData ofxServiceProvider) {
    OfxInstitutionData data = (OfxInstitutionData)ofxServiceProvider;
    DefaultV1HeaderContext header = new DefaultV1HeaderContext(data.getHeaderVersion());
    OFXV1HeaderContextHolder.setOFXV1HeaderContext(header);
  }

  /**
   * Installs a new default connection enhancer on each call, replacing whatever enhancer the
   * holder had before.
   */
  protected void setConnectionEnhancer() {
    DefaultConnectionEnhancer connectionEnhancer = new DefaultConnectionEnhancer();
    OFXConnectionEnhancerHolder.setConnectionEnhancer(connectionEnhancer);
  }

  /**
   * Resolves the data to a FinancialInstitution through a new service instance each time.
   */
  protected FinancialInstitution lookupInstitution(FinancialInstitutionData ofxServiceProvider) {
    FinancialInstitutionService ofxService = new FinancialInstitutionServiceImpl();
    return ofxService.getFinancialInstitution(ofxServiceProvider);
  }

  /**
   * Identifies the account only by number and the institution's broker id before loading it with
   * the given credentials.
   */
  protected InvestmentAccount loadInvestmentAccount(FinancialInstitution institution, String accountNumber, String userName, String password) {
    InvestmentAccountDetails investmentAccountId = new InvestmentAccountDetails();
    investmentAccountId.setAccountNumber(accountNumber);
    investmentAccountId.setBrokerId(institution.getData().getBrokerId());
    return institution.loadInvestmentAccount(investmentAccountId, userName, password);
  }

  /**
   * An explicit range in the request wins; otherwise the range comes from the two overridable
   * default date methods.
   */
  protected InvestmentStatementResponse readStatement(InvestmentAccount investmentAccount, PortfolioRequest request) {
    if ( request.hasDateRange() ) {
      return fetchStatement(investmentAccount, request.getStartDate(), request.getEndDate());
    }

    return readDefaultStatement(investmentAccount, request);
  }

  protected InvestmentStatementResponse readDefaultStatement(InvestmentAccount investmentAccount, PortfolioRequest request) {
    Date startDate = defaultStartDate(request);
    Date endDate = defaultEndDate(request);
    return fetchStatement(investmentAccount, startDate, endDate);
  }

  /**
   * Ignores the request and returns the first day of 1990, so a default fetch asks for everything
   * the server holds from that day on.
   */
  protected Date defaultStartDate(PortfolioRequest request) {
    return new DateBuilder(1990, 1, 1).build().toDate();
  }

  /**
   * A null end date is passed as is to readStatement, and fetchStatement logs it as the text null;
   * subclasses can override either default.
   */
  protected Date defaultEndDate(PortfolioRequest request) {
    return null;
  }

  /**
   * Logs the range and reads the statement; unlike readBrokerageUrl and readAccounts it does not
   * swallow failures but wraps them in OfxLoadException, logging the HTTP code first for server
   * errors.
   */
  protected InvestmentStatementResponse fetchStatement(InvestmentAccount investmentAccount, Date startDate, Date endDate) {
    try {
      // startDate must not be null here, because formatOfxDate calls getTime on it before the
      // request is sent; the formatted text only feeds the log line.
      String start = formatOfxDate(startDate);
      LOG.info("OFX request from {} to {}", start, endDate != null ? DATE_TIME_FORMAT.format(endDate.getTime()) : "null");
      return investmentAccount.readStatement(startDate, endDate);
    }
    catch(OFXServerException e) {
      LOG.error("Could not read brokerage statement. Http response code: {}", e.getHttpCode(), e);
      throw new OfxLoadException("Problem reading statement.", e);
    }
    catch(OFXException e) {
      throw new OfxLoadException("Problem reading statement.", e);
    }
  }

  protected String formatOfxDate(Date date) {
    return DATE_FORMAT.format(date.getTime());
  }

  /**
   * Creates the portfolio from the store's schema, names it account number at broker id, e.g.
   * 12345@BRK1, takes the statement's currency code, and describes it from the institution or, for
   * stream loads, from the stream name.
   */
  protected PortfolioModel buildPortfolio(PortfolioRequest request, InvestmentStatementResponse statement) {
    final PortfolioModel portfolio = store.getSchema().createPortfolio();
    portfolio.setName(statement.getAccount().getAccountNumber() + "@" + statement.getAccount().getBrokerId());
    portfolio.setCurrency(Currency.fromCode(statement.getCurrencyCode()));
    if ( request.getInstitution() != null ) {
      portfolio.setDescription("Brokerage: " + request.getInstitution().getName() + "\n" +
                                   "Act no.: " + statement.getAccount().getAccountNumber() + "\n" +
                                   "User: " + request.getUserName());
    }
    else {
      portfolio.setDescription("Loaded from stream: " + request.getStreamName());
    }
    // The request is changed as a side effect: it receives the new portfolio and the statement
    // date as its as-of date.
    request.setPortfolio(portfolio);
    request.setAsOfDate(statement.getDateOfStatement());
    LOG.debug("Portfolio: {}, {}, {}", portfolio.getName(), portfolio.getCashBalance(), request.getStartDate());
    // Securities must be loaded first because positions and transactions resolve ids through the
    // maps filled here; an id not yet seen falls back to the raw unique id as both symbol and
    // name.
    loadSecurities(statement);
    loadCashBalance(statement, portfolio);
    loadPositions(statement, portfolio);
    // Transactions reach the lot manager after the positions are added, and finalizePortfolio then
    // sorts them and recomputes totals.
    portfolio.getLotManager().addTransactions(loadTransactions(statement));
    finalizePortfolio(portfolio);
    return portfolio;
  }

  /**
   * Unmarshals the whole stream into one ResponseEnvelope with ofx4j's aggregate unmarshaller; the
   * stream is not closed here.
   */
  ResponseEnvelope parseEnvelope(InputStream in) throws IOException, OFXParseException {
    AggregateUnmarshaller<ResponseEnvelope> unmarshaller = new AggregateUnmarshaller<>(ResponseEnvelope.class);
    return unmarshaller.unmarshal(in);
  }

  /**
   * Fills the four lookup maps from the statement's security list, keyed by security unique id; an
   * id listed twice keeps its last entry. When the list is missing the maps keep whatever they
   * held.
   */
  protected void loadSecurities(InvestmentStatementResponse response) {
    SecurityList securityList = response.getSecurityList();
    if ( securityList != null && securityList.getSecurityInfos() != null ) {
      LOG.debug("SecurityList:");
      for ( BaseSecurityInfo secInfo : securityList.getSecurityInfos() ) {
        LOG.debug("  {},{},{},{},{},{},{},{},{},{},{}", secInfo.getClass().getSimpleName(), secInfo.getCurrencyCode(), secInfo.getFiId(), secInfo.getMemo(), secInfo.getRating(), secInfo.getSecurityId().getUniqueId(), secInfo.getSecurityInfo().getTickerSymbol(), secInfo.getSecurityName(), secInfo.getTickerSymbol(), secInfo.getUnitPrice(), secInfo.getUnitPriceAsOfDate());
        // The ticker is read from getSecurityInfo() and cleaned by resolveTicker, which falls back
        // to the unique id when the ticker is blank.
        symbolsBySecurityId.put(secInfo.getSecurityId().getUniqueId(), resolveTicker(secInfo.getSecurityInfo().getTickerSymbol(), secInfo.getSecurityId().getUniqueId()));
        securityNamesById.put(secInfo.getSecurityId().getUniqueId(), secInfo.getSecurityName());
        currenciesBySecurityId.put(secInfo.getSecurityId().getUniqueId(), Currency.fromCode(secInfo.getCurrencyCode()));
        if ( secInfo instanceof OptionSecurityInfo ) {
          optionInfosBySecurityId.put(secInfo.getSecurityId().getUniqueId(), (OptionSecurityInfo)secInfo);
        }
      }
    }
    else {
      LOG.debug("SecurityList: NONE");
    }
  }

  /**
   * Returns the security id for a null or blank ticker; otherwise removes carets and spaces and
   * turns apostrophes, plus signs, dots and slashes into hyphens. Example: ^BRK.B becomes BRK-B,
   * and A B+C becomes AB-C.
   */
  String resolveTicker(String tickerSymbol, String securityId) {
    if ( tickerSymbol == null || tickerSymbol.trim().isEmpty() ) {
      return securityId;
    }
    String symbol = tickerSymbol.replaceAll("\\^", "").replaceAll(" ", "").replaceAll("['+./]", "-");
    // Tickers that arrive with no separator at all, BRKA and BRKB, are hyphenated by hand so they
    // match the form produced for BRK.A and BRK.B.
    if ( symbol.equals("BRKA") ) {
      symbol = "BRK-A";
    }
    else if ( symbol.equals("BRKB") ) {
      symbol = "BRK-B";
    }
    return symbol;
  }

  /**
   * Sets the portfolio cash to the balance's available cash only; margin and short balances are
   * just logged. With no balance the portfolio's cash is left untouched and Money.ZERO is
   * returned.
   */
  protected Money loadCashBalance(InvestmentStatementResponse statement, PortfolioModel portfolio) {
    InvestmentBalance balance = statement.getAccountBalance();
    if ( balance != null ) {
      LOG.debug("Account: {}@{} = {}, {}, {}",
        statement.getAccount().getAccountNumber(),
        statement.getAccount().getBrokerId(),
        balance.getAvailableCash(),
        balance.getMarginBalance(),
        balance.getShortBalance()
      );
      Money cashBalance = new Money(balance.getAvailableCash());
      portfolio.setCashBalance(cashBalance);
      return cashBalance;
    }
    else {
      LOG.debug("Account: no balance.");
      return Money.ZERO;
    }
  }

  /**
   * Creates one holding per reported position, with symbol and name from the security maps,
   * cost-basis method mapped from the position type and price from the unit price; holdings are
   * added in report order.
   */
  protected void loadPositions(InvestmentStatementResponse statement, PortfolioModel portfolio) {
    InvestmentPositionList positionList = statement.getPositionList();
    if ( positionList != null && positionList.getPositions() != null ) {
      LOG.debug("InvestmentPositions:");
      for ( BasePosition pos : positionList.getPositions() ) {
        LOG.debug("  {},{},{},{},{},{},{},{}[{}]", pos.getClass().getSimpleName(), lookupSymbol(pos.getSecurityId().getUniqueId()), pos.getPositionType(), pos.getUnitPrice(), pos.getUnits(), pos.getMarketValue(), pos.getSecurityId().getUniqueId(), pos.getSecurityId().getUniqueIdType(), pos.getMemo());
        Holding holding = store.getSchema().createHolding();
        holding.setSymbol(lookupSymbol(pos.getSecurityId().getUniqueId()));
        holding.setSymbolName(lookupSecurityName(pos.getSecurityId().getUniqueId()));
        holding.setCostBasisMethod(TransactionTypeMapper.map(pos.getPositionTypeEnum()));
        holding.setShares(new Money(pos.getUnits()).toShares());
        holding.setMemo(pos.getMemo());
        // The price date is the time of loading, not the statement date.
        holding.setPriceDate(new Date());
        holding.getQuote().setPrice(new Money(pos.getUnitPrice()));
        holding.setLastPrice(new Money(pos.getUnitPrice()));
        // onQuoteUpdate is given the position's own currency code, after both the quote price and
        // the last price are set.
        holding.onQuoteUpdate(Currency.fromCode(pos.getCurrencyCode()));
        holding.setAccount(portfolio);
        // specials
        if ( pos instanceof OptionsPosition ) {
          // Option positions are scaled by a fixed 100 per contract, e.g. 3 contracts become 300
          // shares. Option transactions use optionMultiplier or the security's shares per contract
          // instead. The scaling happens before addItem so the portfolio sees the scaled
          // count.
          holding.setShares(holding.getShares().multiply(100));
        }
        portfolio.addItem(holding);
      }
    }
    else {
      LOG.debug("InvestmentPositions: NONE");
    }
  }

  /**
   * Converts investment transactions first and bank transactions second into one list in that
   * order; a missing transaction list yields an empty list.
   */
  protected List<TransactionModel> loadTransactions(InvestmentStatementResponse statement) {
    // bank transactions is just a list of (orphan) transactions not referencing a position or symbol
    List<TransactionModel> transactions = new ArrayList<>();
    InvestmentTransactionList transactionList = statement.getInvestmentTransactionList();
    if ( transactionList == null ) {
      LOG.debug("Investment Transactions: NONE");
      return transactions;
    }
    if ( transactionList.getInvestmentTransactions() != null ) {
      LOG.debug("Investment Transactions: {} to {}",transactionList.getStart(), transactionList.getEnd());
      for ( BaseInvestmentTransaction tx : transactionList.getInvestmentTransactions() ) {
        LOG.debug("  {},{},{},{},{},{}", tx.getClass().getSimpleName(), tx.getTransactionType(), tx.getTransactionId(), tx.getSettlementDate(), tx.getTradeDate(), tx.getMemo());
        TransactionModel item = store.getSchema().createTransaction();
        item.setTransactionDate(tx.getTradeDate());
        // The type is mapped before the switch; the apply methods below may overwrite it, for
        // example for transfers, income and short sales.
        item.setTransactionType(TransactionTypeMapper.map(tx.getTransactionType()));
        item.setBrokerageId(tx.getTransactionId());
        item.setComment(tx.getMemo());
        // An item without a mapped type is never added; items that reach the default branch below
        // are still added, carrying only date, mapped type, id and memo.
        if ( item.getTransactionType() == null ) {
          LOG.info("Ignoring OFX transaction for type: {}", tx.getTransactionType());
          continue;
        }
        // Each case hands off to an apply method that casts tx to the concrete ofx4j class for
        // that type, so the type enum and the object's class must agree or a ClassCastException
        // follows.
        switch(tx.getTransactionType()) {
          case BUY_STOCK:
          case BUY_DEBT:
          case BUY_MUTUAL_FUND:
          case BUY_OPTION:
          case BUY_OTHER:
            applyBuy(tx, item);
            break;

          case SELL_STOCK:
          case SELL_DEBT:
          case SELL_MUTUAL_FUND:
          case SELL_OPTION:
          case SELL_OTHER:
            applySell(tx, item);
            break;

          case CLOSE_OPTION:
            applyCloseOption(tx, item);
            break;

          case REINVEST_INCOME:
            applyReinvestIncome(tx, item);
            break;

          case INCOME:        // cap. gains or dividends to cash account
            applyIncome(tx, item);
            break;

          case INVESTMENT_EXPENSE:
          case MARGIN_INTEREST:
            applyExpense(tx, item);
            break;

          case TRANSFER:
            applyTransfer(tx, item);
            break;

          case RETURN_OF_CAPITAL:
            applyReturnOfCapital(tx, item);
            break;

          case SPLIT:
            applySplit(tx, item);
            break;

          default:
            LOG.warn("Ignoring OFX Transaction for type: {}", tx.getTransactionType());
            break;
        }
        transactions.add(item);
      }
    }
    if ( transactionList.getBankTransactions() != null ) {
      LOG.debug("Bank Transactions:");
      // Bank transactions carry no security and get no symbol; their amount and memo are passed to
      // the mapper together with the type to pick the item type.
      for ( InvestmentBankTransaction bankTx: transactionList.getBankTransactions() ) {
        Transaction tx = bankTx.getTransaction();
        LOG.debug("  {},{},{},{},{},{},{},{}", tx.getClass().getSimpleName(), tx.getTransactionType(), tx.getBigDecimalAmount(), tx.getDatePosted(), tx.getDateAvailable(), tx.getDateInitiated(), tx.getMemo(), tx.getId());
        TransactionModel item = store.getSchema().createTransaction();
        item.setBrokerageId(tx.getId());
        item.setComment(tx.getMemo());
        // The date falls back from posted to available to initiated; if all three are null the
        // item's date stays unset.
        if ( tx.getDatePosted() != null ) {
          item.setTransactionDate(tx.getDatePosted());
        }
        else if ( tx.getDateAvailable() != null ) {
          item.setTransactionDate(tx.getDateAvailable());
        }
        else if ( tx.getDateInitiated() != null ) {
          item.setTransactionDate(tx.getDateInitiated());
        }

        item.setTransactionType(TransactionTypeMapper.map(tx.getTransactionType(), tx.getBigDecimalAmount(), tx.getMemo()));
        // Total and amount both come from the signed bank amount; currency is set only when the
        // transaction names one.
        item.setTotal(new Money(tx.getBigDecimalAmount()).toShares());
        item.setAmount(item.getTotal());
        if ( tx.getCurrency() != null ) {
          item.setCurrency(Currency.fromCode(tx.getCurrency().getCode()));
        }
        transactions.add(item);
      }
    }
    return transactions;
  }

  protected void applyReturnOfCapital(BaseInvestmentTransaction tx, TransactionModel item) {
    // no units, only affects cash flow
    ReturnOfCapitalTransaction transaction = (ReturnOfCapitalTransaction)tx;
    LOG.debug("    {},{}", new Object[] { lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getTotal() });
    // Currency comes from the transaction's own code, not from the security map, and no share
    // count or price is set.
    item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
    item.setCashAffected(true);
    item.setCosts(Money.ZERO);
    item.setFees(Money.ZERO);
    item.setTotal(new Money(transaction.getTotal()).toShares());
    item.setAmount(item.getTotal());
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
  }

  /**
   * Stores the split ratio as the item's share figure, oriented to be above 1 when units grew and
   * at most 1 when they shrank or stayed equal. Example: numerator 1, denominator 2, old 100, new
   * 200 units gives 2/1 = 2.
   */
  protected void applySplit(BaseInvestmentTransaction tx, TransactionModel item) {
    SplitTransaction transaction = (SplitTransaction)tx;
    LOG.debug("    {},{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getNumerator(), transaction.getDenominator(), transaction.getNewUnits(), transaction.getOldUnits());
    // no cash affected
    item.setCashAffected(false);
    item.setCosts(Money.ZERO);
    item.setFees(Money.ZERO);
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    if ( transaction.getNewUnits() != null && transaction.getOldUnits() != null ) {
      // Growth branch: the larger of numerator and denominator goes on top; without a ratio the
      // unit counts are divided, e.g. 150 new over 100 old gives 1.5.
      if ( transaction.getNewUnits() > transaction.getOldUnits() ) {
        Money units;
        if ( transaction.getNumerator() != null && transaction.getDenominator() != null ) {
          Fraction frac;
          if ( transaction.getNumerator() > transaction.getDenominator() ) {
            frac = new Fraction(transaction.getNumerator(), transaction.getDenominator());
          }
          else {
            frac = new Fraction(transaction.getDenominator(), transaction.getNumerator());
          }
          units = new Money(Double.valueOf(frac.doubleValue()));
        }
        else {
          units = new Money(Double.valueOf(transaction.getNewUnits().doubleValue() / transaction.getOldUnits().doubleValue()));
        }
        item.setShares(units);
      }
      else {
        // Shrink branch, also taken when old and new units are equal: the smaller number goes on
        // top, e.g. numerator 1 and denominator 10 with 100 old and 10 new units gives 0.1.
        Money units;
        if ( transaction.getNumerator() != null && transaction.getDenominator() != null ) {
          Fraction frac;
          if ( transaction.getNumerator() < transaction.getDenominator() ) {
            frac = new Fraction(transaction.getNumerator(), transaction.getDenominator());
          }
          else {
            frac = new Fraction(transaction.getDenominator(), transaction.getNumerator());
          }
          units = new Money(Double.valueOf(frac.doubleValue()));
        }
        else {
          units = new Money(Double.valueOf(transaction.getNewUnits().doubleValue() / transaction.getOldUnits().doubleValue()));
        }
        item.setShares(units);
      }
    }
    else {
      // When either unit count is missing the ratio is used as reported, numerator over
      // denominator, with no orientation check.
      Fraction frac = new Fraction(transaction.getNumerator(), transaction.getDenominator());
      item.setShares(new Money(Double.valueOf(frac.doubleValue())));
    }
  }

  /**
   * Turns transfer direction IN and OUT into share-in and share-out types; any other action keeps
   * the type from TransactionTypeMapper. Shares start as the reported units.
   */
  protected void applyTransfer(BaseInvestmentTransaction tx, TransactionModel item) {
    TransferInvestmentTransaction transaction = (TransferInvestmentTransaction)tx;
    LOG.debug("    {}({}[{}]),{},{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getSecurityId().getUniqueId(), transaction.getSecurityId().getUniqueIdType(), transaction.getUnits(), transaction.getUnitPrice(), transaction.getAverageCostBasis(), transaction.getPositionType(), transaction.getTransferAction());
    switch(transaction.getTransferActionEnum()) {
      case IN:
        item.setTransactionType(TransactionType2.SHARES_IN);
        break;
      case OUT:
        item.setTransactionType(TransactionType2.SHARES_OUT);
        break;
    }
    // Currency comes from the security map, defaulting to USD for unknown ids, since this
    // transaction's own currency code is not read here.
    item.setCurrency(lookupCurrency(transaction.getSecurityId().getUniqueId()));
    item.setCashAffected(true);
    item.setCosts(Money.ZERO);
    item.setFees(Money.ZERO);
    item.setShares(new Money(transaction.getUnits()).toShares());
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    // Option transfers are scaled by the option security's shares per contract, e.g. 2 units at
    // 100 per contract become 200 shares; securities not in the option map keep the raw units.
    if ( optionInfosBySecurityId.get(transaction.getSecurityId().getUniqueId()) != null ) {
      OptionSecurityInfo info = optionInfosBySecurityId.get(transaction.getSecurityId().getUniqueId());
      item.setShares(item.getShares().multiply(new Money(info.getSharesPerContact().intValue())));
    }
  }

  protected void applyExpense(BaseInvestmentTransaction tx, TransactionModel item) {
    // no units, only affects cash flow
    if ( tx.getTransactionType() == TransactionType.INVESTMENT_EXPENSE ) {
      InvestmentExpenseTransaction transaction = (InvestmentExpenseTransaction)tx;
      LOG.debug("    {},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getTotal(), transaction.getCurrencyCode());
      item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
      item.setCashAffected(true);
      item.setCosts(Money.ZERO);
      item.setFees(Money.ZERO);
      item.setTotal(new Money(transaction.getTotal()).toShares());
      item.setAmount(item.getTotal());
      item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
      item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    }
    else {
      MarginInterestTransaction transaction = (MarginInterestTransaction)tx;
      LOG.debug("    {},{}", new Object[] { transaction.getTotal(), transaction.getCurrencyCode() });
      item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
      item.setCashAffected(true);
      item.setCosts(Money.ZERO);
      item.setFees(Money.ZERO);
      item.setTotal(new Money(transaction.getTotal()).toShares());
      item.setAmount(item.getTotal());
    }
  }

  /**
   * Picks the type from the income kind: dividends and capital gains get the security's symbol and
   * name, interest gets them when the lookup yields a symbol, and MISC becomes other income with
   * no symbol.
   */
  protected void applyIncome(BaseInvestmentTransaction tx, TransactionModel item) {
    IncomeTransaction transaction = (IncomeTransaction)tx;
    LOG.debug("    {},{},{},{}", transaction.getIncomeTypeEnum(), transaction.getTotal(), lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getCurrencyCode());
    switch(transaction.getIncomeTypeEnum()) {
      case DIVIDEND:
        item.setTransactionType(TransactionType2.DIVIDEND);
        item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
        item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
        break;
      case LONG_TERM_CAP_GAINS:
      case SHORT_TERM_CAP_GAINS:
        item.setTransactionType(TransactionType2.CAPGAIN);
        item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
        item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
        break;
      case INTEREST:
        item.setTransactionType(TransactionType2.INTEREST_IN);
        if ( lookupSymbol(transaction.getSecurityId().getUniqueId()) != null ) {
          item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
          item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
        }
        break;
      case MISC:
        item.setTransactionType(TransactionType2.OTHER_IN);
        break;
      // Any other income kind keeps the type chosen by TransactionTypeMapper and gets no symbol.
      default:
        break;
    }
    item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
    item.setCashAffected(true);
    item.setCosts(Money.ZERO);
    // Withheld tax is stored as the fee, while total and amount hold the reported income total.
    item.setFees(new Money(transaction.getWithholding()).toShares());
    item.setTotal(new Money(transaction.getTotal()));
    item.setAmount(item.getTotal());
  }

  /**
   * Reinvested income buys units, so besides the cash fields it records shares and unit price,
   * with commission as costs; MISC maps to plain other income with no reinvest variant.
   */
  protected void applyReinvestIncome(BaseInvestmentTransaction tx, TransactionModel item) {
    ReinvestIncomeTransaction transaction = (ReinvestIncomeTransaction)tx;
    LOG.debug("    {}({}[{}]),{},{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getSecurityId().getUniqueId(), transaction.getSecurityId().getUniqueIdType(), transaction.getCommission(), transaction.getFees(), transaction.getUnits(), transaction.getUnitPrice(), transaction.getTotal());
    // There is no default branch, so an income kind outside these four keeps the mapper's type.
    switch(transaction.getIncomeTypeEnum()) {
      case DIVIDEND:
        item.setTransactionType(TransactionType2.DIVIDEND_REINVEST);
        break;
      case LONG_TERM_CAP_GAINS:
      case SHORT_TERM_CAP_GAINS:
        item.setTransactionType(TransactionType2.CAPGAIN_REINVEST);
        break;
      case INTEREST:
        item.setTransactionType(TransactionType2.INTEREST_IN_REINVEST);
        break;
      case MISC:
        item.setTransactionType(TransactionType2.OTHER_IN);
        break;
    }
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
    item.setCashAffected(true);
    item.setCosts(new Money(transaction.getCommission()).toShares());
    item.setFees(new Money(transaction.getFees()).toShares());
    item.setTotal(new Money(transaction.getTotal()).toShares());
    item.setShares(new Money(transaction.getUnits()).toShares());
    item.setSharePrice(new Money(transaction.getUnitPrice()));
    // Amount is read from getAdjustedFees only after costs, fees, total, shares and price are all
    // set on the item; applyBuy, applySell and applyCloseOption keep the same order.
    item.setAmount(item.getAdjustedFees());
  }

  // symbols matching the pattern get a fixed multiplier of 10
  protected int optionMultiplier(int def, String symbol) {
    // Example: ABC7D matches, so 10 is returned whatever def is; ABC with def 100 returns 100.
    Matcher matcher = OPTION_SYMBOL_PATTERN.matcher(symbol);
    if ( matcher.matches() )
      return 10;
    return def;
  }

  /**
   * Sets BUY unless the stock or fund buy type, or a BUY_TO_CLOSE option buy, marks covering a
   * short, which yields COVER_SHORT. Shares are units times the multiplier, e.g. 3 contracts at
   * 100 per contract give 300.
   */
  protected void applyBuy(BaseInvestmentTransaction tx, TransactionModel item) {
    BaseBuyInvestmentTransaction transaction = (BaseBuyInvestmentTransaction)tx;
    LOG.debug("    {},{},{},{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getCommission(), transaction.getFees(), transaction.getUnits(), transaction.getUnitPrice(), transaction.getTotal());
    BuyType type = null;
    int multiplicator = 1;
    switch(tx.getTransactionType()) {
      case BUY_STOCK:
        type = ((BuyStockTransaction)transaction).getBuyTypeEnum();
        break;
      case BUY_MUTUAL_FUND:
        type = ((BuyMutualFundTransaction)transaction).getBuyTypeEnum();
        break;
      case BUY_OPTION:
        // The option buy type and shares per contract are appended to the memo on a new line, or
        // form the whole comment when the memo is empty.
        String addComment = item.getComment() != null && !item.getComment().isEmpty() ? item.getComment() + "\n" : "";
        BuyOptionTransaction optionTran = (BuyOptionTransaction)transaction;
        item.setComment(addComment + "OptionBuyType: " + optionTran.getOptionBuyType() + "\nSharesPerContract: " + optionTran.getSharesPerContract());
        // The multiplier is the reported shares per contract unless the symbol matches
        // OPTION_SYMBOL_PATTERN, in which case it is 10.
        multiplicator = optionMultiplier(optionTran.getSharesPerContract(), lookupSymbol(transaction.getSecurityId().getUniqueId()));
        switch(optionTran.getOptionBuyTypeEnum()) {
          case BUY_TO_CLOSE:      type = BuyType.BUY_TO_COVER;
            break;
          default:
            break;
        }
        break;
    }
    // A null type covers debt buys, other buys and option buys that are not BUY_TO_CLOSE.
    if ( type == null || type == BuyType.BUY ) {
      item.setTransactionType(TransactionType2.BUY);
    }
    else { // buy to cover
      item.setTransactionType(TransactionType2.COVER_SHORT);
    }
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
    item.setCashAffected(true);
    item.setCosts(new Money(transaction.getCommission()).toShares());
    item.setFees(new Money(transaction.getFees()).toShares());
    item.setTotal(new Money(transaction.getTotal()).toShares());
    item.setShares(new Money(transaction.getUnits()).toShares().multiply(multiplicator));
    item.setSharePrice(new Money(transaction.getUnitPrice()));
    item.setAmount(item.getAdjustedFees());
  }

  /**
   * Mirrors applyBuy: SELL unless the stock or fund sell type, or a SELL_TO_OPEN option sale,
   * marks a short sale, which yields SELL_SHORT.
   */
  protected void applySell(BaseInvestmentTransaction tx, TransactionModel item) {
    BaseSellInvestmentTransaction transaction = (BaseSellInvestmentTransaction)tx;
    LOG.debug("    {},{},{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getCommission(), transaction.getFees(), transaction.getUnits(), transaction.getUnitPrice(), transaction.getTotal());
    SellType type = null;
    int multiplicator = 1;
    switch(tx.getTransactionType()) {
      case SELL_STOCK:
        type = ((SellStockTransaction)transaction).getSellTypeEnum();
        break;
      case SELL_MUTUAL_FUND:
        type = ((SellMutualFundTransaction)transaction).getSellTypeEnum();
        break;
      case SELL_OPTION:
        String addComment = item.getComment() != null && !item.getComment().isEmpty() ? item.getComment() + "\n" : "";
        SellOptionTransaction optionTran = (SellOptionTransaction)transaction;
        item.setComment(addComment + "OptionSellType: " + optionTran.getOptionSellType() + "\nSharesPerContract: " + optionTran.getSharesPerContact());
        // Same multiplier rule as buys: 2 contracts at 100 per contract give 200 shares, or 20 if
        // the symbol matches the option pattern.
        multiplicator = optionMultiplier(optionTran.getSharesPerContact(), lookupSymbol(transaction.getSecurityId().getUniqueId()));
        switch(optionTran.getOptionSellTypeEnum()) {
          case SELL_TO_OPEN:      type = SellType.SELL_SHORT;
            break;
          default:
            break;
        }
        break;
    }
    // A null type covers debt sales, other sales and option sales that are not SELL_TO_OPEN.
    if ( type == null || type == SellType.SELL ) {
      item.setTransactionType(TransactionType2.SELL);
    }
    else { // short sell or sell-to-open
      item.setTransactionType(TransactionType2.SELL_SHORT);
    }
    item.setSymbol(lookupSymbol(transaction.getSecurityId().getUniqueId()));
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    item.setCurrency(Currency.fromCode(transaction.getCurrencyCode()));
    item.setCashAffected(true);
    item.setCosts(new Money(transaction.getCommission()));
    item.setFees(new Money(transaction.getFees()));
    item.setShares(new Money(transaction.getUnits()).toShares().multiply(multiplicator));
    item.setSharePrice(new Money(transaction.getUnitPrice()));
    item.setTotal(new Money(transaction.getTotal()).toShares());
    item.setAmount(item.getAdjustedFees());
  }

  /**
   * Records an option close as a zero-value item: currency is fixed to USD, costs, fees, price and
   * total are zero, and shares are units times the multiplier. Action, units, shares per contract
   * and gain go into the comment instead of fields.
   */
  protected void applyCloseOption(BaseInvestmentTransaction tx, TransactionModel item) {
    CloseOptionTransaction transaction = (CloseOptionTransaction)tx;
    int multiplicator = 1;
    LOG.debug("    {}({}[{}]),{},{},{},{}", lookupSymbol(transaction.getSecurityId().getUniqueId()), transaction.getSecurityId().getUniqueId(), transaction.getSecurityId().getUniqueIdType(), transaction.getOptionAction(), transaction.getUnits(), transaction.getSharesPerContact(), transaction.getGain());
    String symbol = lookupSymbol(transaction.getSecurityId().getUniqueId());
    // Uses the same multiplier rule as buys and sells, so 1 contract at 100 per contract becomes
    // 100 shares.
    multiplicator = optionMultiplier(transaction.getSharesPerContact(), symbol);
    item.setSymbol(symbol);
    item.setSymbolName(lookupSecurityName(transaction.getSecurityId().getUniqueId()));
    // make-up attributes
    item.setCurrency(Currency.USD);
    item.setCashAffected(true);
    item.setCosts(Money.ZERO);
    item.setFees(Money.ZERO);
    item.setShares(new Money(transaction.getUnits()).toShares().multiply(multiplicator));
    item.setSharePrice(Money.ZERO);
    item.setTotal(Money.ZERO);
    item.setAmount(item.getAdjustedFees());
    String addComment = item.getComment() != null && !item.getComment().isEmpty() ? item.getComment() + "\n" : "";
    item.setComment(addComment + "OptionAction: " + transaction.getOptionAction() + "\nUnits: " + transaction.getUnits() + "\nSharesPerContract: " + transaction.getSharesPerContact() + "\nGain: " + transaction.getGain());
  }

  /**
   * Sorting comes before updateTotals, so totals are computed over the sorted transaction list.
   */
  protected void finalizePortfolio(PortfolioModel portfolio) {
    portfolio.getLotManager().sortTransactions();
    portfolio.updateTotals();
  }

  //
  // R E B A L A N C I N G
  //
  public PortfolioModel rebalance(PortfolioModel source) {
    // rebuild the portfolio from the source transactions plus adjustment transactions
    final List<TransactionModel> adjustments = new ArrayList<>();
    // The returned list holds the fully matched transactions plus the generated ones; adjustments
    // receives the generated ones and, when the source's balance exceeds the replayed balance, a
    // cash correction.
    final List<TransactionModel> transactions = computeAdjustments(source, adjustments);
    final TransactionManager tmgr = new TransactionManager(source.getContext());
    tmgr.addTransactions(transactions);
    // Built as of the current time from the returned transactions alone.
    final PortfolioModel portfolio = tmgr.buildPortfolioAsOf(new Date(), false);
    // Its lot manager then receives every source transaction plus the adjustments, so the lots
    // hold more than the transactions the positions were built from.
    portfolio.getLotManager().addTransactions(source.getLotManager().getTransactions());
    portfolio.getLotManager().addTransactions(adjustments);
    // Marked for refresh only when at least one adjustment was produced.
    portfolio.setPendingRefresh(!adjustments.isEmpty());
    portfolio.setQuietMode(source.isQuietMode());
    portfolio.setName(source.getName());
    portfolio.setDescription(source.getDescription());
    portfolio.setSymbols(source.getSymbols());
    portfolio.setCashBalance(source.getCashBalance());
    // Prices are copied last, once the rebuilt positions exist.
    copyPrices(source, portfolio);
    return portfolio;
  }

  /**
   * Prefixes a counter until the store has no account with that name, always in front of the
   * original name: Main becomes (1) Main, then (2) Main if that exists too. A free name is left
   * unchanged.
   */
  public void renameDuplicate(PortfolioModel source) {
    String oldName = source.getName();
    int seq = 1;
    while (store.getAccountDao().exists(source.getName())) {
      source.setName("("+seq+") "+oldName);
      seq++;
    }
  }

  /**
   * Falls back to the unique id itself when no ticker was loaded for it.
   */
  private String lookupSymbol(String uniqueId) {
    String symbol = symbolsBySecurityId.get(uniqueId);
    if ( symbol != null ) {
      return symbol;
    }
    return uniqueId;
  }


  /**
   * Same fallback for names: an unknown id is shown as its own name.
   */
  private String lookupSecurityName(String uniqueId) {
    String securityName = securityNamesById.get(uniqueId);
    if ( securityName != null ) {
      return securityName;
    }
    return uniqueId;
  }

  private Currency lookupCurrency(String uniqueId) {
    Currency currency = currenciesBySecurityId.get(uniqueId);
    if ( currency != null ) {
      return currency;
    }
    return Currency.USD;
  }

  /**
   * For each source symbol that also has positions in the target, sets every target position's
   * quote and last price to the last price of the source's first position for that symbol; symbols
   * the target lacks are skipped.
   */
  private void copyPrices(PortfolioModel source, PortfolioModel portfolio) {
    for ( String symbol : source.collectSymbols() ) {
      final List<Holding> oldPositions = portfolio.getPositions(symbol);
      if ( oldPositions == null ) {
        continue;
      }
      Holding latest = source.getPositions(symbol).get(0);
      for ( Holding h : oldPositions ) {
        h.getQuote().setPrice(latest.getLastPrice());
        h.setLastPrice(latest.getLastPrice());
      }
    }
  }

  /**
   * Computes the transactions to rebuild the source portfolio with; the adjustment transactions
   * are also added to the given list.
   */
  private List<TransactionModel> computeAdjustments(final PortfolioModel source, final List<TransactionModel> adjustments) {
    // All position trimming and transaction removal below happens on the duplicate; the source
    // itself only gets its quiet mode and symbol list written.
    final PortfolioModel preview = source.duplicate();
    // buffer is the portfolio the preview's transactions produce as of now, i.e. what the lots say
    // should be held.
    final PortfolioModel buffer = preview.getLotManager().buildPortfolioAsOf(new Date(), false);
    // Symbols whose stored shares already equal the replayed shares are settled here: their
    // transactions are kept unchanged and their positions leave the preview.
    final List<TransactionModel> fullyMatchedTransactions = collectFullyMatched(preview, buffer);
    // For the remaining replayed holdings, the preview's stored positions of the same symbol are
    // walked against the replayed share count.
    for ( Holding holding : buffer.getHoldings() ) {
      final List<Holding> leftoverPositions = preview.getPositions(holding.getSymbol());
      if ( leftoverPositions == null ) {
        continue;
      }
      Money numSharesLeft = holding.getShares();
      List<Holding> toRemove = new ArrayList<>();
      for ( Holding position : leftoverPositions ) {
        if ( numSharesLeft.isZero() ) {
          break;
        }
        if ( position.getShares().isZero() ) {
          continue;
        }
        // When the remaining count covers a position, the symbol is flagged in the source by
        // turning on quiet mode and adding it to the source's symbol list, created here if absent.
        if ( numSharesLeft.covers(position.getShares()) ) {
          source.setQuietMode(true);
          if ( source.getSymbols() == null ) {
            source.setSymbols(new ArrayList<String>());
          }
          source.getSymbols().add(position.getSymbol());
        }
        else {
          // Otherwise the position keeps only its excess over the remaining count, e.g. 80 stored
          // against 50 replayed leaves 30, and the count drops to zero.
          position.setShares(position.getShares().subtract(numSharesLeft));
          numSharesLeft = Money.ZERO;
        }
      }
      // A zero count means the holding was absorbed: the lot transaction matching it moves from
      // the preview's lot manager into the kept list, and the share check only decides whether the
      // pair is logged.
      if ( numSharesLeft.isZero() ) {
        TransactionModel t = preview.getLotManager().findMatchingTransaction(holding, false);
        if ( t.getShares().isAtLeast(holding.getShares()) ) {
          LOG.debug("Removed:{}", t);
          LOG.debug("    For:{}", holding);
        }
        fullyMatchedTransactions.add(t);
        preview.getLotManager().removeTransaction(t);
      }
      for ( Holding h : toRemove ) {
        preview.removePosition(h);
      }
    }
    // The kept transactions are replayed on their own to see which shares they alone account for.
    final TransactionManager tmgr = new TransactionManager(preview.getContext());
    tmgr.addTransactions(fullyMatchedTransactions);
    final PortfolioModel rebuilt = tmgr.buildPortfolioAsOf(new Date(), false);
    final List<Holding> adjustmentPositions = new ArrayList<>();
    for ( String symbol : preview.collectSymbols() ) {
      final List<Holding> sourcePositions = preview.getPositions(symbol);
      final List<Holding> rebuiltPostions = rebuilt.getPositions(symbol);
      final List<Holding> filePositions = source.getPositions(symbol);
      final Money numShares = sumShares(sourcePositions);
      final Money numSharesLeft = sumShares(rebuiltPostions);
      // Per symbol, numShares is what the preview still stores, numSharesLeft what the kept
      // transactions produce, and diffShares the source's stored shares minus that. Example:
      // source 100, rebuilt 60 and preview 50 gives a diff of 40.
      final Money diffShares = sumShares(filePositions).subtract(numSharesLeft);
      if ( diffShares.isEqual(numShares) ) {
        LOG.debug("{} : diffShares = leftoverShares : {} = {}", symbol, diffShares, numShares);
      }
      else if ( diffShares.isLessThan(numShares) ) {
        LOG.debug("{} : diffShares < leftoverShares : {} < {}", symbol, diffShares, numShares);
        // Diff below the preview's count: the preview positions are cut by the gap, e.g. 50 minus
        // 40 removes 10 shares, and positions emptied that way are collected for removal.
        allocateShares(numShares.subtract(diffShares).toShares(), sourcePositions, adjustmentPositions);
      }
      else {
        LOG.debug("{} : diffShares > leftoverShares : {} > {}", symbol, diffShares, numShares);
        // Diff above the preview's count: the first preview position of the symbol gets the
        // surplus added, e.g. diff 70 against 50 adds 20.
        adjustPosition(diffShares.subtract(numShares), symbol, preview);
      }
    }
    // Emptied positions are removed only after every symbol has been processed.
    for ( Holding position : adjustmentPositions ) {
      preview.removePosition(position);
    }
    // The manager built on the trimmed preview is asked to add its missing transactions, and
    // whatever getTransactions returns afterwards is treated as the generated adjustments.
    final TransactionManager mgr = new TransactionManager(preview);
    mgr.addMissingTransactions();
    // Generated transactions are dated one per day, starting the day before the first transaction
    // in the source's lot list, so a first source trade on day D gives D-1, D, D+1; with no source
    // transactions the start is DateUtil.fromToday(1).
    Date txDate = DateUtil.fromToday(1);
    if ( source.getLotManager().getTransactions().size() > 0 ) {
      txDate = DateUtil.shiftDays(source.getLotManager().getTransactions().get(0).getTransactionDate(), -1);
    }
    for ( TransactionModel tx : mgr.getTransactions() ) {
      tx.setTransactionDate(txDate);
      txDate = DateUtil.addDays(txDate, 1);
      // Transactions for symbols flagged during matching get an inconsistency note in front of
      // their existing comment.
      if ( source.isQuietMode() && source.getSymbols().contains(tx.getSymbol()) ) {
        String comment = tx.getComment();
        tx.setComment("Inconsistency: " + tx.getSymbol() + " has inconsistent transactions.\n" + comment);
      }
    }
    // The correction amount is the source's total balance minus the replayed balance, added only
    // when positive and dated the day after the last generated transaction, or on the start date
    // when none were generated.
    final Money sumPrevious = source.getTotalBalance();
    final Money sumAmounts = buffer.getTotalBalance();
    final Money diffAmounts = sumPrevious.subtract(sumAmounts);
    if ( diffAmounts.isPositive() ) {
      // The cash correction goes only into adjustments, not into the returned list, so it reaches
      // the lot manager in rebalance but not the rebuilt portfolio.
      adjustments.add(TransactionManager.createCashCorrection(store, diffAmounts, txDate, preview));
    }
    adjustments.addAll(mgr.getTransactions());
    fullyMatchedTransactions.addAll(mgr.getTransactions());
    return fullyMatchedTransactions;
  }

  /**
   * The preview's symbols are walked and its matched positions are removed. A symbol missing from
   * the rebuilt portfolio sums to zero there, so it matches only if its own positions also sum to
   * zero.
   */
  private List<TransactionModel> collectFullyMatched(final PortfolioModel preview, final PortfolioModel rebuilt) {
    // symbols whose share counts match in both portfolios: collect their transactions and drop their positions
    final List<TransactionModel> transactions = new ArrayList<>();
    // Positions are only gathered during the walk and removed afterwards, so every symbol is
    // compared against the preview as it stood at the start.
    final List<Holding> positionsToRemove = new ArrayList<>();
    for ( String symbol : preview.collectSymbols() ) {
      List<Holding> positions = preview.getPositions(symbol);
      List<Holding> rebuiltPositions = rebuilt.getPositions(symbol);
      Money sourceShareCount = sumShares(positions);
      Money rebuiltShareCount = sumShares(rebuiltPositions);
      // Example: the preview stores 40 and 60 shares of a symbol and the replay gives 100, so all
      // its transactions are collected and both positions are dropped; 90 stored against 100
      // leaves the symbol for computeAdjustments.
      if ( sourceShareCount.isEqual(rebuiltShareCount) ) {
        List<TransactionModel> symbolTransactions = preview.getLotManager().getTransactionsForSymbol(symbol);
        if ( symbolTransactions != null ) {
          transactions.addAll(symbolTransactions);
        }
        if ( positions != null ) {
          positionsToRemove.addAll(positions);
        }
      }
    }
    // get rid of the paired-off positions to prevent adjustment
    for ( Holding h : positionsToRemove ) {
      preview.removePosition(h);
    }
    return transactions;
  }

  /**
   * Adds the adjustment to the first listed position only; if the symbol has no positions nothing
   * changes.
   */
  private void adjustPosition(Money adjustment, String symbol, final PortfolioModel portfolio) {
    final List<Holding> positions = portfolio.getPositions(symbol);
    if ( positions != null && positions.size() > 0 ) {
      positions.get(0).setShares(positions.get(0).getShares().add(adjustment));
    }
  }

  /**
   * Takes shares from positions in list order until the adjustment is used up, skipping empty
   * ones. Example: 70 over positions of 50 and 40 zeroes the first, which goes into
   * excessPositions, and cuts the second to 20.
   */
  private void allocateShares(Money adjustment, final List<Holding> positions, final List<Holding> excessPositions) {
    for ( Holding position : positions ) {
      if ( adjustment.isZero() ) {
        break;
      }
      if ( position.getShares().isZero() ) {
        continue;
      }
      if ( adjustment.covers(position.getShares()) ) {
        // sold out
        adjustment  = adjustment.subtract(position.getShares());
        position.setShares(Money.ZERO);
        excessPositions.add(position);
      }
      else {
        position.setShares(position.getShares().subtract(adjustment));
        adjustment = Money.ZERO;
      }
    }
  }

  /**
   * Null or empty lists sum to zero, which lets a symbol missing from one portfolio be compared as
   * zero shares.
   */
  private Money sumShares(final List<Holding> positions) {
    Money sharesCount = Money.ZERO;
    if ( positions != null ) {
      for ( Holding h : positions ) {
        sharesCount = sharesCount.add(h.getShares());
      }
    }
    return sharesCount;
  }

  //
  // STREAM PARSE
  //

  InvestmentStatementResponse extractStatement(ResponseEnvelope re) throws OFXException {
    // The investment message set is required; the cast relies on whatever is filed under the
    // investment type being a statement response set.
    InvestmentStatementResponseMessageSet ism = (InvestmentStatementResponseMessageSet)re.getMessageSet(MessageSetType.investment);
    if ( ism == null ) {
      throw new OFXException("No investment response message set.");
    }
    // Each missing level, message set, transaction wrapper or statement, raises an OFXException,
    // which loadPortfolioFromStream turns into OfxLoadException.
    InvestmentStatementResponseTransaction ist = ism.getStatementResponse();
    if ( ist == null ) {
      throw new OFXException("No investment statement response transaction.");
    }
    InvestmentStatementResponse statement = ist.getMessage();
    if ( statement == null ) {
      throw new OFXException("No investment statement in the transaction.");
    }

    // A stream carries the security list in its own message set, so it is attached to the
    // statement here; without it loadSecurities finds no list and lookups fall back to unique ids.
    SecurityListResponseMessageSet slrms = (SecurityListResponseMessageSet)re.getMessageSet(MessageSetType.investment_security);
    if ( slrms != null ) {
      statement.setSecurityList(slrms.getSecurityList());
    }
    return statement;
  }

  /**
   * Keeps the clock reading of serverTime and reattaches it to UTC.
   */
  DateTime2 convertTimestamp(DateTime2 serverTime) {
    return formatTimestamp(serverTime, TimeZones.UTC);
  }

  private DateTime2 formatTimestamp(DateTime2 datetime, TimeZoneHolder tz) {
    // format without zone, then parse the text again in the given zone
    DateFormatter2 formatter = DateFormatFactory.create("yyyy-MM-dd HH:mm:ss.SSS");
    String originalStamp = formatter.format(datetime);
    // Example: a value formatted as 10:15:00.000 comes back as 10:15:00.000 in tz, so only the
    // zone tied to that clock reading changes and the instant shifts by the zone difference.
    return formatter.withZone(tz).parse(originalStamp);
  }

}
