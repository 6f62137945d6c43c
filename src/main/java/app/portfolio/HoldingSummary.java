/*
 * Builds a BenchmarkPortfolioCalculator from the holding and passes TWRR and IRR queries through
 * to it.
 */
package app.portfolio;

import com.sme.base.Money;

/**
 * A holding's benchmark returns: TWRR and IRR.
 */
public class HoldingSummary
{
    private final BenchmarkPortfolioCalculator calculator;

    public HoldingSummary(Holding holding) {
        calculator = new BenchmarkPortfolioCalculator(holding);
    }

    public Money getTwrr() { return calculator.getTwrr(); }
    /**
     * Tells whether the calculator has a TWRR value.
     */
    public boolean hasTwrr() { return calculator.hasTwrr(); }
    public Money getIrr() { return calculator.getIrr(); }
    public boolean hasIrr() { return calculator.hasIrr(); }

    public void clear() {
        // The same calculator is reset and kept, not replaced.
        calculator.reset();
    }
}
