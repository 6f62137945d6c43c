package app.portfolio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

import com.sme.base.Money;

/**
 * Rates of return over periods, day counts and rounding of rates.
 */
public class MoneyMath
{
    private static final int DISPLAY_SCALE = 4;
    private static final double DAYS_PER_YEAR = 365;

    /** The inverse of a rate; a zero rate has none. */
    public static Money normalize(Money rate) {
        return rate.isZero() ? Money.UNDEFINED : Money.ONE.divide(rate);
    }

    /** A rate rounded to four places for display. */
    public static Money forDisplay(Money rate) {
        return new Money(rate.toBigDecimal().setScale(DISPLAY_SCALE, RoundingMode.HALF_UP));
    }

    /**
     * The yearly return in percent of a growth factor over days: (factor^(365/days) - 1) * 100.
     * A period of a year or less is not compounded up: its plain return is given.
     */
    public static Money annualize(Money growth, int days) {
        double factor = growth.doubleValue();
        double rate = days > DAYS_PER_YEAR ? Math.pow(factor, DAYS_PER_YEAR / days) : factor;
        if (Double.isNaN(rate) || Double.isInfinite(rate)) {
            return Money.UNDEFINED;
        }
        return new Money(BigDecimal.valueOf(rate - 1).multiply(BigDecimal.valueOf(100)));
    }

    /** The yearly return in percent of value against basis over days. */
    public static Money annualize(Money value, Money basis, int days) {
        return annualizedReturn(value, basis, days);
    }

    /** The yearly return in percent from start to end over days. */
    public static Money annualizedReturn(Money end, Money start, int days) {
        if (start.isZero()) {
            return Money.UNDEFINED;
        }
        return annualize(end.divide(start), days);
    }

    /** Whole calendar days from one date to another; no end date means today. */
    public static int daysBetween(Date from, Date to) {
        if (to == null) {
            to = new Date();
        }
        return (int) java.time.temporal.ChronoUnit.DAYS.between(localDay(from), localDay(to));
    }

    /** Whole months from one date to another; no end date means today. */
    public static long monthsBetween(Date from, Date to) {
        if (to == null) {
            to = new Date();
        }
        return java.time.temporal.ChronoUnit.MONTHS.between(localDay(from), localDay(to));
    }

    private static java.time.LocalDate localDay(Date date) {
        Calendar c = DateUtil.toCalendar(date);
        return java.time.LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
