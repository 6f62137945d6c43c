package app.portfolio;

import com.sme.base.Money;

/**
 * A holding's benchmark returns: TWRR as the value, IRR as the other value.
 */
public class HoldingSummary
{
    private final BenchmarkPortfolioCalculator calculator;

    public HoldingSummary(Holding holding) {
        calculator = new BenchmarkPortfolioCalculator(holding);
    }

    public Money getValue() { return calculator.getTwrr(); }
    public boolean hasValue() { return calculator.hasTwrr(); }
    public Money getOtherValue() { return calculator.getIrr(); }
    public boolean hasOtherValue() { return calculator.hasIrr(); }

    public void clear() {
        calculator.reset();
    }
}
