package com.sme.base;

import java.util.Calendar;
import java.util.Date;

import app.portfolio.DateTime2;
import app.portfolio.DatedValue;

/**
 * Date comparisons by calendar day in the default time zone. Dates, DateUtils, Days, DateChecks
 * and DateTimeUtil are the same helper under the names their callers use.
 */
public class DateUtil
{
    /** The day of a date as yyyymmdd, so days compare as numbers. */
    private static int day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    public static int compareDates(Date a, Date b) {
        return Integer.compare(day(a), day(b));
    }

    /** False when either is null, e.g. a holding with no purchase date (one a broker lists). */
    public static boolean isSameDate(Date a, Date b) {
        return a != null && b != null && compareDates(a, b) == 0;
    }

    public static boolean isOnOrAfter(Date date, Date start) {
        return compareDates(date, start) >= 0;
    }

    public static boolean isOnOrBefore(Date date, Date end) {
        return compareDates(date, end) <= 0;
    }

    public static boolean isNotAfter(Date date, Date end) {
        return isOnOrBefore(date, end);
    }

    public static boolean isSameOrBefore(DateTime2 date, Date end) {
        return isOnOrBefore(date.toDate(), end);
    }

    public static boolean isSameDay(DateTime2 a, DateTime2 b) {
        return isSameDate(a.toDate(), b.toDate());
    }

    /** True when there is no date. */
    public static boolean isEmpty(DatedValue value) {
        return value == null || value.getDate() == null;
    }

    public static DateTime2 startOfDay(DateTime2 date) {
        return date.copy().startOfDay();
    }

    public static DateTime2 daysBefore(Date date, int days) {
        return new DateTime2(date).shiftDays(-days);
    }

    public static DateTime2 daysBeforeToday(int days) {
        return new DateTime2().shiftDays(-days);
    }
}
