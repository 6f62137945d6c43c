package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.sme.base.Money;

/**
 * A portfolio's summary over a span of time: its entries of the span summed by type, as
 * BaseReturnCalculator.flowOf groups them (each entry's total, signed as the cash moves), its
 * holdings rebuilt as of the close before the span and as of its end, priced from stored history,
 * and the statistics these give. A value that lacks a stored price shows as "-".
 */
public class ReportModel
{
    private static final String NONE = "-";

    private final PortfolioModel portfolio;

    private final DateRange range;

    private final String benchmark;

    private final List<TransactionModel> records;

    private final PortfolioModel start;

    private final PortfolioModel end;

    private final Money deposits, withdrawals, interestIn, interestOut, fees, dividends, reDividends, capGains,
        recapGains, returnOfCapital, purchased, sold;

    /** The benchmark is a symbol with stored history; null for none. */
    public ReportModel(PortfolioModel portfolio, DateRange range, String benchmark) {
        this.portfolio = portfolio;
        this.range = range;
        this.benchmark = benchmark;
        records = portfolio.getLotManager().getTransactionsInRange(range.getStart().toDate(), range.getEnd().toDate(),
            (TransactionType2[]) null);
        deposits = sum(TransactionType2.CASH_IN, TransactionType2.OTHER_IN);
        withdrawals = sum(TransactionType2.CASH_OUT, TransactionType2.OTHER_OUT).negate();
        interestIn = sum(TransactionType2.INTEREST_IN, TransactionType2.INTEREST_IN_REINVEST);
        interestOut = sum(TransactionType2.INTEREST_OUT).negate();
        fees = sum(TransactionType2.FEES).negate();
        dividends = sum(TransactionType2.DIVIDEND);
        reDividends = sum(TransactionType2.DIVIDEND_REINVEST);
        capGains = sum(TransactionType2.CAPGAIN);
        recapGains = sum(TransactionType2.CAPGAIN_REINVEST);
        returnOfCapital = sum(TransactionType2.RETURN_OF_CAPITAL, TransactionType2.RETURN_OF_CAPITAL_REINV);
        purchased = sum(TransactionType2.BUY, TransactionType2.SELL_SHORT, TransactionType2.SHARES_IN).negate();
        sold = sum(TransactionType2.SELL, TransactionType2.COVER_SHORT, TransactionType2.SHARES_OUT);
        start = holdingsOn(dayBefore());
        end = holdingsOn(range.getEnd().toDate());
    }

    /** The span of a range; ALL runs from the day of the portfolio's first entry to today. */
    static DateRange intervalOf(PortfolioModel portfolio, RangeType range) {
        if (range == PresetRange.ALL) {
            return new DateRange(portfolio.getLotManager().getFirstDate().copy().startOfDay(), new DateTime2().endOfDay());
        }
        return range.getInterval();
    }

    private Money sum(TransactionType2... types) {
        Money total = Money.ZERO;
        for (TransactionModel record : records) {
            if (Arrays.asList(types).contains(record.getTransactionType())) {
                total = total.add(record.getTotal());
            }
        }
        return total;
    }

    private Date dayBefore() {
        return new Date(range.getStart().getMillis() - 1);
    }

    /** The portfolio of the entries up to the date, priced at the closes stored for it. */
    private PortfolioModel holdingsOn(Date date) {
        PortfolioModel p = portfolio.getLotManager().buildPortfolioAsOf(date, false);
        p.updateHistoricalPrices(date);
        p.recalculate();
        return p;
    }

    /** The holdings' value with the cash; null when a holding has no stored price. */
    private static Money valueOf(PortfolioModel p) {
        for (Holding holding : p.getHoldings()) {
            if (holding.getPurchaseValue().isNonZero() && !((com.sme.quotes.live.LiveQuoteData) holding.getQuote()).isHistorical()) {
                return null;
            }
        }
        return p.getTotals().getMarketTotal();
    }

    /**
     * What came into the valued holdings from outside: with the cash, the deposits less the
     * withdrawals; without it, the money that bought shares, less what sales and income paid out.
     */
    private Money netFlow() {
        if (portfolio.isIncludeCash()) {
            return deposits.add(withdrawals);
        }
        return purchased.add(sold).add(dividends).add(capGains).add(returnOfCapital).add(interestIn)
            .add(interestOut).add(fees).negate();
    }

    /** The benchmark's change over the span in percent, from its stored closes; null without. */
    private Double benchmarkChange() {
        com.sme.quotes.historical.HistoricalQuote first = QuoteLookup.find(benchmark, dayBefore(), null, true);
        com.sme.quotes.historical.HistoricalQuote last = QuoteLookup.find(benchmark, range.getEnd().toDate(), null, true);
        return first == null || last == null ? null : (last.getClose() / first.getClose() - 1) * 100;
    }

    private String format(Money amount) {
        return amount == null ? NONE : Formatter.formatMoney(amount, portfolio.getCurrency());
    }

    private static String percent(Double value) {
        return value == null ? NONE : String.format("%.2f %%", value);
    }

    /**
     * Label and value of each statistic: the start and end values, the net flow, the gain (the
     * change of value less the net flow), the return (the gain on the start value with the net
     * flow) and the benchmark's change.
     */
    public List<String[]> getStatistics() {
        Money first = valueOf(start), last = valueOf(end), flow = netFlow();
        Money gain = first == null || last == null ? null : last.subtract(first).subtract(flow);
        Double yield = gain == null || !first.add(flow).isPositive() ? null
            : gain.doubleValue() / first.add(flow).doubleValue() * 100;
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] { Messages.get("report.summary.stats.start"), format(first) });
        rows.add(new String[] { Messages.get("report.summary.stats.end"), format(last) });
        rows.add(new String[] { Messages.get("report.summary.stats.flow"), format(flow) });
        rows.add(new String[] { Messages.get("report.summary.stats.gain"), format(gain) });
        rows.add(new String[] { Messages.get("report.summary.stats.return"), percent(yield) });
        rows.add(new String[] { Messages.get("report.summary.stats.benchmark", new String[] { benchmark == null ? "" : benchmark }).trim(),
            percent(benchmark == null ? null : benchmarkChange()) });
        return rows;
    }

    /** The statistics, then each group's title and its label and value rows, as the CSV has them. */
    public List<String[]> getRows() {
        List<String[]> rows = new ArrayList<String[]>(getStatistics());
        String[][] groups = {
            { "cash.title", "cash.deposits", getDeposits(), "cash.withdrawals", getWithdrawals(), "cash.interestin",
                getInterestIn(), "cash.interestout", getInterestOut(), "cash.fees", getFees(), "cash.total", getCashTotal() },
            { "distributions.title", "distributions.divs", getDividends(), "distributions.redivs", getReDividends(),
                "distributions.capgains", getCapGains(), "distributions.recapgains", getRecapGains(), "distributions.roc",
                getReturnOfCapital(), "distributions.total", getDistributionsTotal() },
            { "purchases.title", "purchases.purchased", getPurchased(), "purchases.sold", getSold() } };
        for (String[] group : groups) {
            rows.add(new String[] { Messages.get("report.summary." + group[0]) });
            for (int i = 1; i < group.length; i += 2) {
                rows.add(new String[] { Messages.get("report.summary." + group[i]), group[i + 1] });
            }
        }
        return rows;
    }

    /** The document title of the reports: the portfolio's name. */
    public String getPortfolioName() {
        return portfolio.getName();
    }

    public PortfolioModel getPortfolio() {
        return portfolio;
    }

    public String getDeposits() {
        return format(deposits);
    }

    public String getWithdrawals() {
        return format(withdrawals);
    }

    public String getInterestIn() {
        return format(interestIn);
    }

    public String getInterestOut() {
        return format(interestOut);
    }

    public String getFees() {
        return format(fees);
    }

    public String getCashTotal() {
        return format(deposits.add(withdrawals).add(interestIn).add(interestOut).add(fees));
    }

    public String getDividends() {
        return format(dividends);
    }

    public String getReDividends() {
        return format(reDividends);
    }

    public String getCapGains() {
        return format(capGains);
    }

    public String getRecapGains() {
        return format(recapGains);
    }

    public String getReturnOfCapital() {
        return format(returnOfCapital);
    }

    public String getDistributionsTotal() {
        return format(dividends.add(reDividends).add(capGains).add(recapGains).add(returnOfCapital));
    }

    public String getPurchased() {
        return format(purchased);
    }

    public String getSold() {
        return format(sold);
    }

    public String getStartDate() {
        return Formatter.formatDate(getFromDate());
    }

    public String getEndDate() {
        return Formatter.formatDate(getToDate());
    }

    public Date getFromDate() {
        return range.getStart().toDate();
    }

    public Date getToDate() {
        return range.getEnd().toDate();
    }

    public PortfolioModel getStartPortfolio() {
        return start;
    }

    public PortfolioModel getEndPortfolio() {
        return end;
    }

    /** The entries of the span, in date order. */
    public List<TransactionModel> getRecords() {
        return records;
    }
}
