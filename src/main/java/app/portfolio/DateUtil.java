/*
 * Adds Calendar-based day comparisons and day arithmetic to com.sme.base.DateUtil. Day starts and
 * day shifts go through DateTime2 in the default time zone. Several methods are aliases of others.
 */
package app.portfolio;

import java.util.Calendar;
import java.util.Date;

/**
 * The date helper of com.sme.base, with the Calendar forms that this package calls.
 */
public class DateUtil extends com.sme.base.DateUtil
{
    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * The same day means the same year and day-of-year as each Calendar reads them, so both
     * calendars should share one time zone.
     */
    public static boolean matchesDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
            && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return matchesDay(a, b);
    }

    public static boolean isSameDay(Calendar a, Date b) {
        return matchesDay(a, toCalendar(b));
    }

    public static boolean isSameDay(Date a, Date b) {
        return isSameDate(a, b);
    }

    public static boolean isOnOrBefore(Calendar date, Calendar end) {
        // Any result of the inherited compareDates that is zero or less counts as on or before.
        return compareDates(date.getTime(), end.getTime()) <= 0;
    }

    public static boolean isOnOrBefore(Date date, Calendar end) {
        return compareDates(date, end.getTime()) <= 0;
    }

    public static Date startOfDay(Date date) {
        return new DateTime2(date).startOfDay().toDate();
    }

    /** The day a date falls on, at its start. */
    public static Date dayOf(Date date) {
        return startOfDay(date);
    }

    public static Date today() {
        // Midnight today in local time.
        return startOfDay(new Date());
    }

    /** Today shifted by days, at the start of the day. */
    public static Date fromToday(int days) {
        // E.g. -1 gives yesterday's midnight and 0 gives today's.
        return shiftDays(today(), days);
    }

    public static Date shiftDays(Date date, int days) {
        return new DateTime2(date).shiftDays(days).toDate();
    }

    public static Date addDays(Date date, int days) {
        return shiftDays(date, days);
    }
}
