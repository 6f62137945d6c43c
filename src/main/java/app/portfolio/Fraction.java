package app.portfolio;

/**
 * A ratio of two numbers, such as a split's new over old units.
 */
public class Fraction
{
    private final Double numerator;
    private final Double denominator;

    public Fraction(Double numerator, Double denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double doubleValue() {
        return numerator / denominator;
    }
}
