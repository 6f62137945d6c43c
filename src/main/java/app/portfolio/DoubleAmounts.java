package app.portfolio;

import com.sme.base.Money;

/**
 * An amount as a double; no amount counts as zero.
 */
public class DoubleAmounts
{
    private final double value;

    private DoubleAmounts(double value) {
        this.value = value;
    }

    public static DoubleAmounts of(Money amount) {
        return new DoubleAmounts(amount == null ? 0 : amount.doubleValue());
    }

    public double value() {
        return value;
    }
}
