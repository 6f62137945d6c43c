package app.portfolio;

import java.util.Date;

/**
 * The cash flows of an XIRR problem: amounts paid out (negative) and in, on days counted from the
 * epoch, with a starting guess of the rate.
 */
public class XirrInput
{
    private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

    final int count;
    final double guess;
    final double[] values;
    final double[] days;

    public XirrInput(int count, double guess, double[] values, double[] days) {
        this.count = count;
        this.guess = guess;
        this.values = values;
        this.days = days;
    }

    /** The day of a date as a number of days since the epoch. */
    public static double dateValue(Date date) {
        return Math.floor(date.getTime() / MILLIS_PER_DAY);
    }
}
