package app.portfolio;

import com.sme.base.DecimalFormatter;
import com.sme.base.Money;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for building a dated cashflow series and computing return
 * metrics from it.
 * <p>
 * A cash flow series is a list of dates, and a list of cash flows on those
 * dates. For XIRR, we need a list of dates, and an array of cash flows
 * on those dates. For TWRR/ROR, we need an additional array of balances for
 * each date.
 *
 * @see HoldingReturnCalculator
 * @see HoldingBenchmarkCalculator
 * @see BenchmarkPortfolioCalculator
 */
public abstract class BaseReturnCalculator {
    private static final Logger       LOG = LoggerFactory.getLogger(BaseReturnCalculator.class);
    /**
     * The numeric formatter for series values.
     */
    static final DecimalFormatter    rateFormat = new DecimalFormatter("0.0000");
    /**
     * The date formatter for cashflows.
     */
    static final DateFormatter        dateFormat = new DateFormatter("yyyy-MM-dd");

    /**
     * dates, cashFlows and balances are parallel lists: index i of each describes the same point.
     * Each list holds one entry per transaction plus one for endDate.
     */
    protected List<Date>              dates;
    protected List<Money>         cashFlows;
    protected List<Money>         balances;
    protected Date                    endDate;

    // cached results
    protected Money               cachedReturns;
    protected Money               cachedTwrr;
    protected Money               cachedIrr;
    protected Money               cachedIrrNonAnn;

    /**
     * A cached Money.UNDEFINED still counts as present, so callers skip prepare until reset or a
     * fresh build clears it.
     */
    public boolean        hasReturns() { return cachedReturns    != null; }
    public boolean        hasTwrr()    { return cachedTwrr       != null; }
    public boolean        hasIrr()     { return cachedIrr        != null; }
    public boolean        hasIrrNonAnn() { return cachedIrrNonAnn!= null; }

    /**Returns the time-weighted rate of return (TWRR).*/
    public abstract Money getTwrr();
    /**Returns the Internal Rate of Return (IRR).*/
    public abstract Money getIrr();

    /**
     * The transactions the series is built from.
     */
    protected abstract Collection<TransactionModel> loadTransactions(Date cutoff);

    /**
     * Creates the per-build scratch object the series is replayed against
     * (a {@code Holding} or {@code PortfolioModel}).
     */
    protected abstract Object createScratch();

    /**
     * Applies a transaction to the scratch object and returns the signed cashflow
     * for that transaction.
     */
    protected abstract Money applyTransaction(Object scratch, TransactionModel trx);

    /**
     * Returns the scratch object's total value as of the given date, using the
     * given share price (or {@link #getEndPrice()} for the final point).
     */
    protected abstract Money priceAt(Object scratch, Date date, Money price, boolean historical);

    /**
     * The price used for the final point of the series.
     */
    protected abstract Money getEndPrice();

    /**
     * Clears all cached transactions and results.
     */
    public synchronized void reset() {
        clearCaches();
    }

    /**
     * Dropping the series also drops every cached result, because each result is only valid for
     * the series it was computed from.
     */
    protected void clearCaches() {
        dates  = null;
        cashFlows = null;
        balances = null;
        endDate = null;
        cachedReturns = null;
        cachedTwrr = null;
        cachedIrr = null;
        cachedIrrNonAnn = null;
    }

    /**
     * Builds the cashflow series through the given date, caching it.
     */
    protected synchronized void prepare(Date asOfDate) {
        // Reuses the series when the requested day matches the cached end day, ignoring the time
        // of day. A series built for a null date is rebuilt on the next call.
        if (dates != null && endDate != null && DateUtil.isSameDay(asOfDate, endDate)) { return; }

        clearCaches();
        dates = new ArrayList<Date>();
        cashFlows = new ArrayList<Money>();
        balances = new ArrayList<Money>();

        // endDate is set before the null check. A null date therefore leaves empty lists, which
        // the compute methods report as UNDEFINED.
        endDate = asOfDate;
        if (asOfDate == null) { return; }

        Collection<TransactionModel> transactions = loadTransactions(endDate);
        // No transactions also leaves all three lists empty, with no end point added.
        if (transactions.size() < 1) { return; }

        Object scratch = createScratch();
        boolean started = false;
        for (TransactionModel trx : transactions) {
            dates.add(trx.getTransactionDate());
            Money flow = applyTransaction(scratch, trx);

            if (!started) {
                // the first point's balance is its own cash flow
                started = true;
                cashFlows.add(flow);
                balances.add(flow);
            } else {
                cashFlows.add(flow);

                // Later points are valued after the transaction has been applied, so each balance
                // includes that point's own cash flow. computeReturns subtracts it back out.
                balances.add(priceAt(scratch, trx.getTransactionDate(), trx.getSharePrice(), false));
            }
        }

        // Always extend the series through the calculation date.
        dates.add(endDate);

        // The final point is the value as of the end date.
        Money value = priceAt(scratch, endDate, getEndPrice(), false);
        // The end point's cash flow equals its value, so IRR treats it as the closing proceeds.
        cashFlows.add(value);
        balances.add(value);
    }

    /**Returns the cumulative growth factor of the series.*/
    protected synchronized Money computeReturns() {
        if (hasReturns()) { return cachedReturns; }
        if (dates.isEmpty()) {
            cachedReturns = Money.UNDEFINED;
            return cachedReturns;
        }

        // each period's growth excludes the cash flow made at its end
        Money accumulate = Money.ONE;
        // Example: balances [100, 210, 231] with cash flows [100, 100, 231]. The first period
        // gives (210-100)/100 = 1.1, the last gives 231/210 = 1.1, and the result is 1.21.
        Money pd = balances.get(0);
        // The loop stops before the end point, whose cash flow is its whole value. That last
        // period is taken from balances alone, below.
        for (int i=1; i<cashFlows.size()-1; ++i) {
            Money d = balances.get(i);
            Money cf = cashFlows.get(i);

            Money rv = Money.ONE;
            // A zero previous balance gives the period a factor of 1 instead of dividing by zero.
            if (pd.differsFrom(Money.ZERO)) { rv = d.subtract(cf).divide(pd); }
            accumulate = accumulate.multiply(rv);
            pd = d;
        }
        Money rv = Money.ONE;
        if (pd.differsFrom(Money.ZERO)) { rv = balances.get(balances.size()-1).divide(pd); }
        cachedReturns = accumulate.multiply(rv);
        return cachedReturns;
    }

    /**Returns the annualized return of the series.*/
    protected synchronized Money computeTwrr() {
        if (hasTwrr()) { return cachedTwrr; }
        if (dates.isEmpty()) {
            cachedTwrr = Money.UNDEFINED;
            return cachedTwrr;
        }

        cachedTwrr = MoneyMath.annualize(computeReturns(), periodDays());
        return cachedTwrr;
    }

    /** Number of days in the series (first transaction to end date). */
    protected int periodDays() {
        // Needs at least one date; every caller checks dates.isEmpty first.
        return MoneyMath.daysBetween(dates.get(0), endDate);
    }

    protected synchronized Money computeIrr() {
        if (hasIrr()) { return cachedIrr; }
        if (dates.isEmpty()) {
            cachedIrr = Money.UNDEFINED;
            return cachedIrr;
        }

        // values and days have the same length because prepare grows cashFlows and dates
        // together.
        double[] values = new double[cashFlows.size()];
        double[] days = new double[dates.size()];
        for (int i=0; i<dates.size()-1; ++i) {
            // Flows are negated for the solver, so a purchase (positive in flowOf) becomes money
            // paid in and a sale becomes money received.
            values[i] = cashFlows.get(i).negate().doubleValue();
            days[i] = XirrInput.dateValue(DateUtil.dayOf(dates.get(i)));
        }

        // the end amount keeps its sign
        values[cashFlows.size()-1] = cashFlows.get(cashFlows.size()-1).doubleValue();
        days[dates.size()-1] = XirrInput.dateValue(DateUtil.dayOf(dates.get(dates.size()-1)));

        // calc the rate!
        XirrInput input = new XirrInput(values.length, defaultGuess(), values, days);
        double rate = XirrSolver.solve(input);
        // NaN or infinity is cached as UNDEFINED. Otherwise the decimal rate is stored as a
        // percent, so 0.085 becomes 8.5.
        if (Double.isInfinite(rate) || Double.isNaN(rate)) { cachedIrr = Money.UNDEFINED; }
        else { cachedIrr = new Money(Double.valueOf(rate)).times(100); }
        return cachedIrr;
    }

    /**
     * Computes the Non-Annualized IRR (Simple Return). This represents the total
     * gain or loss over the entire investment period, expressed as a simple percent.
     * This is different from IRR (annualized) because it doesn't account for time.
     * @return Money representing the non-annualized IRR as a percentage.
     */
    protected synchronized Money computeIrrNonAnn() {
        if (hasIrrNonAnn()) { return cachedIrrNonAnn; }
        if (dates.isEmpty()) {
            cachedIrrNonAnn = Money.UNDEFINED;
            return cachedIrrNonAnn;
        }

        Money annRate = computeIrr();
        // Compared by identity with the UNDEFINED instance. This path returns without caching, so
        // the check repeats on every call.
        if (annRate == Money.UNDEFINED) { return annRate; }

        // Period rate (not annualized).
        cachedIrrNonAnn = periodRate(annRate, periodDays());
        return cachedIrrNonAnn;
    }

    /**
     * Period rate (percent) for an annualized rate over a period.
     * Where the geometric conversion gives NaN or +/-Infinity, simple
     * interpolation is used instead.
     */
    private Money periodRate(Money annRatePct, int periodDays) {
        Money rate = annRatePct.divide(Money.HUNDRED); // to decimal
        // Compounds the annual rate over the period: 10% over 730 days gives 1.1^2 = 1.21, i.e.
        // 21%.
        double geo = Math.pow(rate.doubleValue() + 1.0, periodDays / 365.0);
        // pow gives NaN for an annual rate below -100% with a fractional exponent. The fallback
        // scales linearly, so -150% over 182.5 days gives -75%.
        if (Double.isNaN(geo) || Double.isInfinite(geo)) {
            return rate.multiply(new Money(periodDays).dividedBy(365))
                       .multiply(Money.HUNDRED); // back to percent
        }
        return new Money(Double.valueOf(geo - 1.0)).multiply(Money.HUNDRED); // back to percent
    }

    /**
     * The default interest rate guess to pass into the search.
     */
    protected double defaultGuess() {
        // The solver's starting rate, as a decimal (10%).
        return 0.1;
    }

    /**
     * Debug helper to output the cash flows, dates, and balances (if configured for debug mode).
     */
    public synchronized void logSeries(String name) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("{}-endDate   = {}", name, endDate);
            LOG.debug("{}-dates     = {}", name, StringUtil.join(dates, dateFormat.get()));
            LOG.debug("{}-cashflows = {}", name, StringUtil.join(cashFlows, rateFormat));
            LOG.debug("{}-balances  = {}", name, StringUtil.join(balances, rateFormat));
        }
    }

    /**
     * The money value of a transaction.
     */
    protected Money transactionValue(TransactionModel trx) {
        return trx.getTotal();
    }

    /**
     * Returns the signed cashflow of a transaction by its type. Types that are
     * not listed give a zero flow.
     */
    Money flowOf(TransactionModel trx) {
        // Subclasses may override transactionValue to change the amount signed here.
        Money amount = transactionValue(trx);
        // Purchases and cash in are positive; sales, distributions and cash out are negative.
        // SELL_SHORT counts as positive and COVER_SHORT as negative. Types not listed, such as
        // SPLIT and CORP_ACTION, add no flow.
        switch (trx.getTransactionType()) {
            // Purchases
            case BUY:
            case SELL_SHORT:
            case SHARES_IN:
            case CAPGAIN_REINVEST:
            case DIVIDEND_REINVEST:
            case RETURN_OF_CAPITAL_REINV:
            case INTEREST_IN_REINVEST:
                return amount;
            // Sales (negated)
            case SELL:
            case COVER_SHORT:
            case SHARES_OUT:
                return amount.negate();

            // Distributions (negated: money paid out of the holding)
            case CAPGAIN:
            case DIVIDEND:
            case RETURN_OF_CAPITAL:
                return amount.negate();

            // Cash in
            case CASH_IN:
            case OTHER_IN:
            case INTEREST_IN:
                return amount;
            // Cash out (negated)
            case CASH_OUT:
            case OTHER_OUT:
            case INTEREST_OUT:
            case FEES:
                return amount.negate();

            default:
                return Money.ZERO;
        }
    }
}
