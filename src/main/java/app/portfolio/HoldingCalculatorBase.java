package app.portfolio;

import com.sme.base.DateTimeUtil;
import com.sme.base.Money;
import com.sme.quotes.historical.HistoricalData;

import java.util.Date;

/**
 * Return calculator for securities. The transaction series is replayed against a
 * {@link PortfolioModel} scratch and priced from its historical totals.
 */
public abstract class HoldingCalculatorBase extends BaseReturnCalculator {
    /**
     * The source holding for this calculator.
     */
    protected PortfolioModel holding;

    public HoldingCalculatorBase(PortfolioModel holding) {
        this.holding = holding;
    }

    /**
     * A suffix appended to the series label in the debug output.
     */
    protected abstract String getSuffix();

    /**
     * The last day to include in the series.
     */
    protected abstract Date getEndDate();

    /**
     * The original holding for this calculator.
     */
    public PortfolioModel getHolding() {
        return holding;
    }

    protected String getHoldingName() {
        return holding.getName();
    }

    @Override
    protected Money applyTransaction(Object scratch, TransactionModel trx) {
        ((PortfolioModel) scratch).applyTransaction(trx);
        // The scratch is updated first, so later priceAt calls see this transaction's positions.
        return flowOf(trx);
    }

    /**
     * flowOf signs this adjusted amount, so every cash flow in holding calculators uses adjusted
     * totals.
     */
    @Override
    protected Money transactionValue(TransactionModel trx) {
        // use the adjusted prices for calculations
        return trx.getAdjustedTotal();
    }

    @Override
    protected Money priceAt(Object scratch, Date date, Money price, boolean historical) {
        if (scratch == null || date == null) { return Money.ZERO; }
        PortfolioModel scratchH = (PortfolioModel) scratch;
        HistoricalData dailyTotals = null;

        // Priced at the start of the day, so any time on the date maps to the same record.
        DateTime2 asOf = DateTimeUtil.startOfDay(new DateTime2(date.getTime()));

        // every date but the end date is priced from the scratch history;
        // the end date is priced by loadQuote
        if (date != endDate) {
            // The test above compares references. Only the endDate instance stored by prepare
            // reaches loadQuote; an equal Date taken from a transaction is priced from the scratch
            // history.
            dailyTotals = scratchH.getHistoricalTotals(asOf, historical);
        } else {
            dailyTotals = loadQuote(asOf, scratchH, historical);
        }

        // no totals for this date
        if (dailyTotals == null) { return Money.ZERO; }
        // The price argument is not used; the value comes only from the totals record.
        return new Money(Double.valueOf(dailyTotals.getTotal()));
    }

    /**
     * Returns the historical totals record used to price the end date of the series.
     */
    protected HistoricalData loadQuote(DateTime2 asOf, PortfolioModel scratchH, boolean historical) {
        // With a holding present, the end value comes from the holding's own totals rather than
        // the replayed scratch, and asOf is not consulted.
        if (holding != null) {
            return holding.buildHistoricalTotals(historical);
        } else {
            return scratchH.getHistoricalTotals(asOf, historical);
        }
    }

    @Override
    protected Money getEndPrice() {
        // Passed as the end point's price, but priceAt in this class ignores its price argument.
        return Money.ZERO;
    }

    /**
     * Returns Total Returns (ROR) as a percent.
     */
    public Money getTotalReturn() {
        // prepare runs only while no total return is cached. A cached result is returned until
        // reset.
        if (!hasReturns()) {
            prepare(getEndDate());
            logSeries(getHoldingName() + ":toReturns" + getSuffix());
        }
        Money result = computeReturns();

        if (result == Money.UNDEFINED) { result = Money.ZERO; }
        // Turns the growth factor into a percent: 1.21 gives 21.
        return result.subtract(Money.ONE).multiply(Money.HUNDRED);
    }

    /**
     * Returns the annualized return.
     */
    @Override
    public Money getTwrr() {
        if (!hasTwrr()) {
            prepare(getEndDate());
            logSeries(getHoldingName() + ":toTWRR" + getSuffix());
        }
        Money result = computeTwrr();

        if (result == Money.UNDEFINED) { result = Money.ZERO; }
        return result;
    }

    /**
     * Returns Internal Rate of Return (IRR) as a percent.
     */
    @Override
    public Money getIrr() {
        if (!hasIrr()) {
            prepare(getEndDate());
            logSeries(getHoldingName() + ":toIRR" + getSuffix());
        }

        // Two balances means one transaction plus the end point. In that case the start/end ratio
        // is used instead of the solver.
        if (balances.size() == 2) {
            // use this for trivial holdings, which have no prior balance (and can't work with IRR).
            Money value = balances.get(1);
            Money start = balances.get(0);
            // A zero end value reads as -100% and a zero start as +100%. Both zero gives 0%.
            if (value.isZero() && start.isZero()) { cachedIrr = Money.ZERO; }
            else if (value.isZero())  { cachedIrr = Money.HUNDRED.negate(); } // -100%
            else if (start.isZero())  { cachedIrr = Money.HUNDRED; }
            else {
                cachedIrr = MoneyMath.annualizedReturn(value, start, periodDays());
            }
            return cachedIrr;
        }

        Money result = computeIrr();
        if (result == Money.UNDEFINED) { result = Money.ZERO; }
        return result;

    }

    /**
     * Returns Non-Annualized IRR (Simple Return) as a percent.
     * This represents the total gain or loss over the entire investment period,
     * expressed as a simple percent.
     * @return Money representing the non-annualized IRR as a percentage.
     */
    public Money getIrrNonAnn() {
        if (!hasIrrNonAnn()) {
            prepare(getEndDate());
            logSeries(getHoldingName() + ":toIRRNonAnn" + getSuffix());
        }

        // Same single-transaction case as getIrr, but not annualized: start 200 and value 250 give
        // 25%.
        if (balances.size() == 2) {
            // Use this for trivial holdings, which have no prior balance (and can't work with IRR).
            Money value = balances.get(1);
            Money start = balances.get(0);
            if (value.isZero() && start.isZero()) { cachedIrrNonAnn = Money.ZERO; }
            else if (value.isZero()) { cachedIrrNonAnn = Money.HUNDRED.negate(); } // -100%
            else if (start.isZero()) { cachedIrrNonAnn = Money.HUNDRED; }
            else {
                // Simple return = (ending value / beginning value) - 1, expressed as percent
                cachedIrrNonAnn = value.divide(start).subtract(Money.ONE).multiply(Money.HUNDRED);
            }
            return cachedIrrNonAnn;
        }

        Money result = computeIrrNonAnn();
        if (result == Money.UNDEFINED) { result = Money.ZERO; }
        return result;
    }
}
