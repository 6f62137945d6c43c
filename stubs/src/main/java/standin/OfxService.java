/*
 * Answers OFX 1 requests posted to /ofx and GET exports, building each response with ofx4j from a
 * broker data file that the constructor reads once. handle() unmarshals a request, answer() checks
 * the sign-on through envelope() and adds a profile, account list or statement for each message
 * set, and the result is marshalled back as application/x-ofx. statement() replays the account's
 * transactions in file order up to its end date: apply() books units and cash for each one, but
 * only those on or after the start date become OFX transactions. Positions and cash therefore
 * cover everything up to the end date. Any exception while answering becomes an HTTP 400.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.sun.net.httpserver.HttpExchange;

import net.sf.ofx4j.domain.data.ApplicationSecurity;
import net.sf.ofx4j.domain.data.RequestEnvelope;
import net.sf.ofx4j.domain.data.RequestMessageSet;
import net.sf.ofx4j.domain.data.ResponseEnvelope;
import net.sf.ofx4j.domain.data.ResponseMessageSet;
import net.sf.ofx4j.domain.data.TransactionWrappedResponseMessage;
import net.sf.ofx4j.domain.data.common.Status;
import net.sf.ofx4j.domain.data.common.Transaction;
import net.sf.ofx4j.domain.data.common.TransactionType;
import net.sf.ofx4j.domain.data.investment.accounts.InvestmentAccountDetails;
import net.sf.ofx4j.domain.data.investment.accounts.InvestmentAccountInfo;
import net.sf.ofx4j.domain.data.investment.positions.BasePosition;
import net.sf.ofx4j.domain.data.investment.positions.InvestmentPosition;
import net.sf.ofx4j.domain.data.investment.positions.InvestmentPositionList;
import net.sf.ofx4j.domain.data.investment.positions.MutualFundPosition;
import net.sf.ofx4j.domain.data.investment.positions.StockPosition;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentBalance;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementRequest;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementRequestMessageSet;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponse;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponseMessageSet;
import net.sf.ofx4j.domain.data.investment.statements.InvestmentStatementResponseTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseBuyInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BaseSellInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyMutualFundTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.BuyStockTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.IncomeTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentBankTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentExpenseTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.InvestmentTransactionList;
import net.sf.ofx4j.domain.data.investment.transactions.ReinvestIncomeTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellInvestmentTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SellStockTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.SplitTransaction;
import net.sf.ofx4j.domain.data.investment.transactions.TransferInvestmentTransaction;
import net.sf.ofx4j.domain.data.profile.AbstractMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.CoreMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.MessageSetInfoList;
import net.sf.ofx4j.domain.data.profile.ProfileRequestMessageSet;
import net.sf.ofx4j.domain.data.profile.ProfileResponse;
import net.sf.ofx4j.domain.data.profile.ProfileResponseMessageSet;
import net.sf.ofx4j.domain.data.profile.ProfileResponseTransaction;
import net.sf.ofx4j.domain.data.profile.SignonInfo;
import net.sf.ofx4j.domain.data.profile.SignonInfoList;
import net.sf.ofx4j.domain.data.profile.SynchronizationCapability;
import net.sf.ofx4j.domain.data.profile.VersionSpecificMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.InvestmentMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.InvestmentV1MessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.SignOnMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.SignOnV1MessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.SignupMessageSetInfo;
import net.sf.ofx4j.domain.data.profile.info.SignupV1MessageSetInfo;
import net.sf.ofx4j.domain.data.seclist.BaseSecurityInfo;
import net.sf.ofx4j.domain.data.seclist.MutualFundSecurityInfo;
import net.sf.ofx4j.domain.data.seclist.SecurityId;
import net.sf.ofx4j.domain.data.seclist.SecurityInfo;
import net.sf.ofx4j.domain.data.seclist.SecurityList;
import net.sf.ofx4j.domain.data.seclist.SecurityListResponseMessageSet;
import net.sf.ofx4j.domain.data.seclist.StockSecurityInfo;
import net.sf.ofx4j.domain.data.signon.SignonRequest;
import net.sf.ofx4j.domain.data.signon.SignonRequestMessageSet;
import net.sf.ofx4j.domain.data.signon.SignonResponse;
import net.sf.ofx4j.domain.data.signon.SignonResponseMessageSet;
import net.sf.ofx4j.domain.data.signup.AccountInfoResponse;
import net.sf.ofx4j.domain.data.signup.AccountInfoResponseTransaction;
import net.sf.ofx4j.domain.data.signup.AccountProfile;
import net.sf.ofx4j.domain.data.signup.SignupRequestMessageSet;
import net.sf.ofx4j.domain.data.signup.SignupResponseMessageSet;
import net.sf.ofx4j.io.AggregateMarshaller;
import net.sf.ofx4j.io.AggregateUnmarshaller;
import net.sf.ofx4j.io.v1.OFXV1Writer;

/**
 * Stand-in for a broker's OFX server (OFX 1, read and written with ofx4j): every answer signs on
 * (a login that the broker file lacks gets status 15500 and nothing else), and answers the
 * profile, the account list and investment statements, each with its request's transaction id.
 * A statement is computed from stubs/data/broker.txt: the transactions within its dates (no end:
 * today), the positions on its end date at the last price on or before it, and the cash from the
 * opening cash and every transaction up to that date. GET /ofx/export?acct= writes the same
 * statement as a file.
 */
public class OfxService
{
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** account number: login, broker id, account type */
    private final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>();
    /** unique id: id type, ticker, name, kind (STOCK or MF), currency */
    private final Map<String, String[]> securities = new LinkedHashMap<String, String[]>();
    private final Map<String, TreeMap<LocalDate, Double>> prices = new LinkedHashMap<String, TreeMap<LocalDate, Double>>();
    private final Map<String, Double> openingCash = new LinkedHashMap<String, Double>();
    /** account, date, kind, id, then the kind's fields */
    private final List<String[]> transactions = new ArrayList<String[]>();

    public OfxService(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            String[] rest = Arrays.copyOfRange(f, 2, f.length);
            switch (f[0]) {
                case "user": passwords.put(f[1], f[2]); break;
                case "account": accounts.put(f[2], new String[] { f[1], f[3], f[4] }); break;
                case "security": securities.put(f[1], rest); break;
                case "price": prices.computeIfAbsent(f[1], k -> new TreeMap<LocalDate, Double>()).put(LocalDate.parse(f[2]), Double.parseDouble(f[3])); break;
                case "cash": openingCash.put(f[1], Double.parseDouble(f[3])); break;
                case "txn": transactions.add(Arrays.copyOfRange(f, 1, f.length)); break;
                default: throw new IOException("Unknown line: " + line);
            }
        }
    }

    /** POST /ofx: an OFX request; GET /ofx/export: a statement file. */
    public void handle(HttpExchange ex) throws IOException {
        ResponseEnvelope response;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                Map<String, String> q = StandInServer.query(ex.getRequestURI().getRawQuery());
                String owner = accounts.get(q.get("acct"))[0];
                response = envelope("0", owner, passwords.get(owner));
                InvestmentStatementRequest request = new InvestmentStatementRequest();
                request.setAccount(new InvestmentAccountDetails());
                request.getAccount().setAccountNumber(q.get("acct"));
                response.getMessageSets().add(statement("0", request));
                response.getMessageSets().add(securityList());
            } else {
                response = answer(new AggregateUnmarshaller<RequestEnvelope>(RequestEnvelope.class).unmarshal(ex.getRequestBody()));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            OFXV1Writer writer = new OFXV1Writer(out);
            new AggregateMarshaller().marshal(response, writer);
            writer.close();
            ex.getResponseHeaders().set("Content-Type", "application/x-ofx");
            ex.sendResponseHeaders(200, out.size());
            try (OutputStream body = ex.getResponseBody()) {
                out.writeTo(body);
            }
            ex.close();
        } catch (Exception e) {
            StandInServer.send(ex, 400, "Bad request: " + e);
        }
    }

    ResponseEnvelope answer(RequestEnvelope request) {
        SignonRequest signon = null;
        for (RequestMessageSet set : request.getMessageSets()) {
            if (set instanceof SignonRequestMessageSet) {
                signon = ((SignonRequestMessageSet) set).getSignonRequest();
            }
        }
        ResponseEnvelope response = envelope(request.getUID(), signon.getUserId(), signon.getPassword());
        if (((SignonResponseMessageSet) response.getMessageSets().first()).getSignonResponse().getStatus().getCode().getCode() != 0) {
            return response;
        }
        for (RequestMessageSet set : request.getMessageSets()) {
            if (set instanceof ProfileRequestMessageSet) {
                response.getMessageSets().add(profile(((ProfileRequestMessageSet) set).getProfileRequest().getUID()));
            } else if (set instanceof SignupRequestMessageSet) {
                response.getMessageSets().add(accounts(((SignupRequestMessageSet) set).getAccountInfoRequest().getUID(), signon.getUserId()));
            } else if (set instanceof InvestmentStatementRequestMessageSet) {
                InvestmentStatementRequestMessageSet statement = (InvestmentStatementRequestMessageSet) set;
                InvestmentStatementRequest r = statement.getStatementRequest().getMessage();
                String owner = accounts.containsKey(r.getAccount().getAccountNumber()) ? accounts.get(r.getAccount().getAccountNumber())[0] : null;
                if (!signon.getUserId().equals(owner)) {
                    throw new IllegalArgumentException("Not an account of " + signon.getUserId());
                }
                response.getMessageSets().add(statement(statement.getStatementRequest().getUID(), r));
                response.getMessageSets().add(securityList());
            }
        }
        return response;
    }

    /** The envelope with the sign-on answer: 0 for a login of the file (or the anonymous one, for the profile), else 15500. */
    ResponseEnvelope envelope(String uid, String user, String password) {
        boolean known = password != null && (password.equals(passwords.get(user)) || SignonRequest.ANONYMOUS_USER.equals(user));
        SignonResponse signon = new SignonResponse();
        signon.setStatus(status(known ? Status.KnownCode.SUCCESS : Status.KnownCode.SIGNON_INVALID));
        signon.setTimestamp(new Date());
        signon.setLanguage("ENG");
        SignonResponseMessageSet set = new SignonResponseMessageSet();
        set.setSignonResponse(signon);
        ResponseEnvelope response = new ResponseEnvelope();
        response.setUID(uid);
        response.setSecurity(ApplicationSecurity.NONE);
        response.setMessageSets(new TreeSet<ResponseMessageSet>());
        response.getMessageSets().add(set);
        return response;
    }

    static Status status(Status.KnownCode code) {
        Status status = new Status();
        status.setCode(code);
        status.setSeverity(code == Status.KnownCode.SUCCESS ? Status.Severity.INFO : Status.Severity.ERROR);
        return status;
    }

    static <M extends TransactionWrappedResponseMessage<?>> M wrap(M transaction, String uid) {
        transaction.setUID(uid);
        transaction.setStatus(status(Status.KnownCode.SUCCESS));
        return transaction;
    }

    ResponseMessageSet profile(String uid) {
        List<AbstractMessageSetInfo> sets = new ArrayList<AbstractMessageSetInfo>();
        SignOnMessageSetInfo signon = new SignOnMessageSetInfo();
        signon.setVersion1Info(core(new SignOnV1MessageSetInfo()));
        sets.add(signon);
        SignupV1MessageSetInfo signupV1 = core(new SignupV1MessageSetInfo());
        signupV1.setSupportsClientUserInfoChanges(false);
        signupV1.setSupportsAvailableAccounts(true);
        signupV1.setSupportsClientServiceActivationRequests(false);
        SignupMessageSetInfo signup = new SignupMessageSetInfo();
        signup.setVersion1Info(signupV1);
        sets.add(signup);
        InvestmentV1MessageSetInfo investV1 = core(new InvestmentV1MessageSetInfo());
        investV1.setSupportsStatementsDownload(true);
        investV1.setSupportsOpenOrdersDownload(false);
        investV1.setSupportsPositionsDownload(true);
        investV1.setSupportsBalanceDownload(true);
        investV1.setSupportsEmail(false);
        InvestmentMessageSetInfo invest = new InvestmentMessageSetInfo();
        invest.setVersion1Info(investV1);
        sets.add(invest);
        MessageSetInfoList list = new MessageSetInfoList();
        list.setInformationList(sets);
        SignonInfo info = new SignonInfo();
        info.setRealm("demo");
        info.setMinPasswordCharacters(4);
        info.setMaxPasswordCharacters(32);
        info.setPasswordCharacterType(net.sf.ofx4j.domain.data.profile.CharacterType.ALPHAORNUMERIC);
        info.setPasswordCaseSensitive(true);
        info.setPasswordSpecialCharsAllowed(true);
        info.setPasswordSpacesAllowed(false);
        info.setChangePasswordSupported(false);
        info.setChangePasswordFirstRequired(false);
        SignonInfoList infos = new SignonInfoList();
        infos.setInfoList(List.of(info));
        ProfileResponse profile = new ProfileResponse();
        profile.setMessageSetList(list);
        profile.setSignonInfoList(infos);
        profile.setTimestamp(new Date());
        profile.setFinancialInstitutionName("Demo Broker");
        profile.setAddress1("1 Demo Street");
        profile.setCity("Demo City");
        profile.setState("NY");
        profile.setZip("10001");
        profile.setCountry("USA");
        ProfileResponseTransaction transaction = wrap(new ProfileResponseTransaction(), uid);
        transaction.setMessage(profile);
        ProfileResponseMessageSet set = new ProfileResponseMessageSet();
        set.setProfileResponse(transaction);
        return set;
    }

    /** A message set's version 1 profile, at the address the request came to. */
    static <V extends VersionSpecificMessageSetInfo> V core(V info) {
        CoreMessageSetInfo core = new CoreMessageSetInfo();
        core.setVersion("1");
        core.setUrl("http://localhost/ofx");
        core.setSecurity(ApplicationSecurity.NONE);
        core.setSslRequired(false);
        core.setRealm("demo");
        core.setLanguage("ENG");
        core.setSyncCapability(SynchronizationCapability.LITE);
        core.setFileBasedErrorRecoverySupport(false);
        info.setCore(core);
        return info;
    }

    ResponseMessageSet accounts(String uid, String user) {
        List<AccountProfile> profiles = new ArrayList<AccountProfile>();
        for (Map.Entry<String, String[]> account : accounts.entrySet()) {
            if (account.getValue()[0].equals(user)) {
                InvestmentAccountInfo info = new InvestmentAccountInfo();
                info.setInvestmentAccount(details(account.getKey()));
                info.setUnitedStatesAccountType("NORMAL");
                info.setSupportsChecking(false);
                info.setActivationStatus("ACTIVE");
                info.setInvestmentAccountType(account.getValue()[2]);
                AccountProfile profile = new AccountProfile();
                profile.setDescription("Brokerage " + account.getKey());
                profile.setInvestmentSpecifics(info);
                profiles.add(profile);
            }
        }
        AccountInfoResponse response = new AccountInfoResponse();
        response.setLastUpdated(new Date());
        response.setAccounts(profiles);
        AccountInfoResponseTransaction transaction = wrap(new AccountInfoResponseTransaction(), uid);
        transaction.setMessage(response);
        SignupResponseMessageSet set = new SignupResponseMessageSet();
        set.setAccountInfoResponse(transaction);
        return set;
    }

    InvestmentAccountDetails details(String account) {
        InvestmentAccountDetails details = new InvestmentAccountDetails();
        details.setAccountNumber(account);
        details.setBrokerId(accounts.get(account)[1]);
        return details;
    }

    ResponseMessageSet statement(String uid, InvestmentStatementRequest request) {
        String account = request.getAccount().getAccountNumber();
        if (!accounts.containsKey(account)) {
            throw new IllegalArgumentException("Unknown account " + account);
        }
        Date start = request.getStatementRange() != null ? request.getStatementRange().getStart() : null;
        Date endDate = request.getStatementRange() != null ? request.getStatementRange().getEnd() : null;
        LocalDate from = start == null ? LocalDate.MIN : day(start);
        LocalDate asOf = endDate == null ? LocalDate.now() : day(endDate);
        Map<String, Double> units = new TreeMap<String, Double>();
        double cash = openingCash.getOrDefault(account, 0.0);
        List<BaseInvestmentTransaction> list = new ArrayList<BaseInvestmentTransaction>();
        List<InvestmentBankTransaction> bank = new ArrayList<InvestmentBankTransaction>();
        for (String[] t : transactions) {
            LocalDate date = LocalDate.parse(t[1]);
            if (!t[0].equals(account) || date.isAfter(asOf)) {
                continue;
            }
            cash += apply(t, units);
            if (!date.isBefore(from)) {
                if (t[2].equals("BANK")) {
                    bank.add(bankTransaction(t));
                } else {
                    list.add(transaction(t, units));
                }
            }
        }
        InvestmentTransactionList transactionList = new InvestmentTransactionList();
        // With no start date, every transaction in the file up to the end date is sent, and the
        // list's start is reported as 1 January 1990.
        transactionList.setStart(start != null ? start : date(LocalDate.of(1990, 1, 1)));
        transactionList.setEnd(date(asOf));
        transactionList.setInvestmentTransactions(list);
        transactionList.setBankTransactions(bank);
        List<BasePosition> positions = new ArrayList<BasePosition>();
        for (Map.Entry<String, Double> u : units.entrySet()) {
            Map.Entry<LocalDate, Double> price = prices.get(u.getKey()).floorEntry(asOf);
            if (Math.abs(u.getValue()) > 1e-9 && price != null) {
                InvestmentPosition position = new InvestmentPosition();
                position.setSecurityId(securityId(u.getKey()));
                position.setHeldInAccount("CASH");
                position.setPositionType("LONG");
                position.setUnits(u.getValue());
                position.setUnitPrice(price.getValue());
                position.setMarketValue(round(u.getValue() * price.getValue()));
                position.setMarketValueDate(date(price.getKey()));
                position.setCurrencyCode(securities.get(u.getKey())[4]);
                BasePosition base = "MF".equals(securities.get(u.getKey())[3]) ? new MutualFundPosition() : new StockPosition();
                base.setInvestmentPosition(position);
                positions.add(base);
            }
        }
        InvestmentPositionList positionList = new InvestmentPositionList();
        positionList.setPositions(positions);
        InvestmentBalance balance = new InvestmentBalance();
        balance.setAvailableCash(round(cash));
        balance.setMarginBalance(0.0);
        balance.setShortBalance(0.0);
        InvestmentStatementResponse statement = new InvestmentStatementResponse();
        statement.setCurrencyCode("USD");
        statement.setDateOfStatement(date(asOf));
        statement.setAccount(details(account));
        statement.setInvestmentTransactionList(transactionList);
        statement.setPositionList(positionList);
        statement.setAccountBalance(balance);
        InvestmentStatementResponseTransaction transaction = wrap(new InvestmentStatementResponseTransaction(), uid);
        transaction.setMessage(statement);
        InvestmentStatementResponseMessageSet set = new InvestmentStatementResponseMessageSet();
        set.setStatementResponse(transaction);
        return set;
    }

    /** Books a transaction's units; gives its cash effect. */
    static double apply(String[] t, Map<String, Double> units) {
        switch (t[2]) {
            case "BUYSTOCK": case "BUYMF":
                units.merge(t[4], num(t[5]), Double::sum);
                return -(num(t[5]) * num(t[6]) + num(t[7]));
            case "SELLSTOCK":
                units.merge(t[4], -num(t[5]), Double::sum);
                return num(t[5]) * num(t[6]) - num(t[7]);
            case "INCOME":
                return num(t[5]);
            case "REINVEST":
                units.merge(t[4], num(t[5]), Double::sum);
                return 0;
            case "SPLIT":
                units.computeIfPresent(t[4], (k, v) -> v * num(t[5]) / num(t[6]));
                return 0;
            case "TRANSFER":
                units.merge(t[4], "IN".equals(t[6]) ? num(t[5]) : -num(t[5]), Double::sum);
                return 0;
            case "INVEXPENSE":
                return -num(t[5]);
            case "BANK":
                return num(t[4]);
            default:
                throw new IllegalArgumentException("Unknown transaction " + t[2]);
        }
    }

    /** The OFX transaction of a file line, its units booked already (a split states the units before and after). */
    BaseInvestmentTransaction transaction(String[] t, Map<String, Double> units) {
        InvestmentTransaction common = new InvestmentTransaction();
        common.setTransactionId(t[3]);
        common.setTradeDate(date(LocalDate.parse(t[1])));
        // Settlement is always two calendar days after the trade, weekends included.
        common.setSettlementDate(date(LocalDate.parse(t[1]).plusDays(2)));
        common.setMemo(t[2] + " " + securities.get(t[4])[1]);
        switch (t[2]) {
            case "BUYSTOCK": case "BUYMF": {
                BuyInvestmentTransaction buy = new BuyInvestmentTransaction();
                buy.setInvestmentTransaction(common);
                buy.setSecurityId(securityId(t[4]));
                buy.setUnits(num(t[5]));
                buy.setUnitPrice(num(t[6]));
                buy.setCommission(num(t[7]));
                buy.setTotal(round(-(num(t[5]) * num(t[6]) + num(t[7]))));
                buy.setCurrencyCode(securities.get(t[4])[4]);
                BaseBuyInvestmentTransaction result;
                if (t[2].equals("BUYMF")) {
                    BuyMutualFundTransaction mf = new BuyMutualFundTransaction();
                    mf.setBuyType("BUY");
                    result = mf;
                } else {
                    BuyStockTransaction stock = new BuyStockTransaction();
                    stock.setBuyType("BUY");
                    result = stock;
                }
                result.setBuyInvestment(buy);
                return result;
            }
            case "SELLSTOCK": {
                SellInvestmentTransaction sell = new SellInvestmentTransaction();
                sell.setInvestmentTransaction(common);
                sell.setSecurityId(securityId(t[4]));
                sell.setUnits(num(t[5]));
                sell.setUnitPrice(num(t[6]));
                sell.setCommission(num(t[7]));
                sell.setTotal(round(num(t[5]) * num(t[6]) - num(t[7])));
                sell.setCurrencyCode(securities.get(t[4])[4]);
                SellStockTransaction result = new SellStockTransaction();
                result.setSellType("SELL");
                result.setSellInvestment(sell);
                return result;
            }
            case "INCOME": {
                IncomeTransaction income = new IncomeTransaction();
                income.setInvestmentTransaction(common);
                income.setSecurityId(securityId(t[4]));
                income.setIncomeType("DIV");
                income.setTotal(num(t[5]));
                income.setCurrencyCode(securities.get(t[4])[4]);
                return income;
            }
            case "REINVEST": {
                ReinvestIncomeTransaction reinvest = new ReinvestIncomeTransaction();
                reinvest.setInvestmentTransaction(common);
                reinvest.setSecurityId(securityId(t[4]));
                reinvest.setIncomeType("DIV");
                reinvest.setUnits(num(t[5]));
                reinvest.setUnitPrice(num(t[6]));
                reinvest.setTotal(round(-num(t[5]) * num(t[6])));
                reinvest.setCurrencyCode(securities.get(t[4])[4]);
                return reinvest;
            }
            case "SPLIT": {
                SplitTransaction split = new SplitTransaction();
                split.setInvestmentTransaction(common);
                split.setSecurityId(securityId(t[4]));
                split.setNumerator(num(t[5]));
                split.setDenominator(num(t[6]));
                split.setNewUnits(units.get(t[4]));
                split.setOldUnits(units.get(t[4]) * num(t[6]) / num(t[5]));
                return split;
            }
            case "TRANSFER": {
                TransferInvestmentTransaction transfer = new TransferInvestmentTransaction();
                transfer.setInvestmentTransaction(common);
                transfer.setSecurityId(securityId(t[4]));
                transfer.setUnits(num(t[5]));
                transfer.setTransferAction(t[6]);
                transfer.setPositionType("LONG");
                transfer.setUnitPrice(prices.get(t[4]).floorEntry(LocalDate.parse(t[1])).getValue());
                return transfer;
            }
            default: {
                InvestmentExpenseTransaction expense = new InvestmentExpenseTransaction();
                expense.setInvestmentTransaction(common);
                expense.setSecurityId(securityId(t[4]));
                expense.setTotal(-num(t[5]));
                expense.setCurrencyCode(securities.get(t[4])[4]);
                return expense;
            }
        }
    }

    /** A cash entry: account, date, BANK, id, signed amount, OFX type, memo. */
    static InvestmentBankTransaction bankTransaction(String[] t) {
        Transaction tx = new Transaction();
        tx.setTransactionType(TransactionType.valueOf(t[5]));
        tx.setDatePosted(date(LocalDate.parse(t[1])));
        tx.setAmount(num(t[4]));
        tx.setId(t[3]);
        tx.setMemo(t[6]);
        InvestmentBankTransaction bank = new InvestmentBankTransaction();
        bank.setTransaction(tx);
        bank.setSubAccountFund("CASH");
        return bank;
    }

    /**
     * Every security in the file is listed, whether or not the account holds or traded it.
     */
    ResponseMessageSet securityList() {
        List<BaseSecurityInfo> infos = new ArrayList<BaseSecurityInfo>();
        for (Map.Entry<String, String[]> s : securities.entrySet()) {
            SecurityInfo info = new SecurityInfo();
            info.setSecurityId(securityId(s.getKey()));
            info.setTickerSymbol(s.getValue()[1]);
            info.setSecurityName(s.getValue()[2]);
            info.setCurrencyCode(s.getValue()[4]);
            BaseSecurityInfo base = "MF".equals(s.getValue()[3]) ? new MutualFundSecurityInfo() : new StockSecurityInfo();
            base.setSecurityInfo(info);
            infos.add(base);
        }
        SecurityList list = new SecurityList();
        list.setSecurityInfos(infos);
        SecurityListResponseMessageSet set = new SecurityListResponseMessageSet();
        set.setSecurityList(list);
        return set;
    }

    SecurityId securityId(String id) {
        SecurityId securityId = new SecurityId();
        securityId.setUniqueId(id);
        securityId.setUniqueIdType(securities.get(id)[0]);
        return securityId;
    }

    static double num(String text) {
        return Double.parseDouble(text);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
