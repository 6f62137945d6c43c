package app.portfolio;

import org.jfree.data.Range;

/**
 * A span of chart values, from the lowest to the highest.
 */
public class ValueRange extends Range
{
    public ValueRange(double lower, double upper) {
        super(lower, upper);
    }
}
