/*
 * Mutable timestamp whose calendar edits go through a Calendar in the default time zone. Each edit
 * loads the millis into a Calendar, changes fields, writes the result back into this object and
 * returns it for chaining. Because edits mutate in place, call copy() first when the original
 * value must survive. Equality, hashing and ordering compare only the millisecond value.
 */
package app.portfolio;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A mutable point in time in the default time zone. Its setters change it and return it, so they
 * chain; copy() gives an independent one.
 */
public class DateTime2 extends DateTime implements Comparable<DateTime2>
{
    public DateTime2() {
        this(System.currentTimeMillis());
    }

    public DateTime2(long millis) {
        super(millis);
    }

    public DateTime2(Date date) {
        this(date.getTime());
    }

    /**
     * A fresh Calendar per edit, in the default zone and locale, so its fields reflect local time.
     */
    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private DateTime2 set(Calendar c) {
        millis = c.getTimeInMillis();
        return this;
    }

    /**
     * Calendar is lenient by default, so out-of-range values roll over, e.g. hour 24 moves to the
     * next day.
     */
    public DateTime2 withTime(int hour, int minute, int second, int millisecond) {
        Calendar c = calendar();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, millisecond);
        return set(c);
    }

    /** The month, from 1. */
    public DateTime2 withMonth(int month) {
        Calendar c = calendar();
        // Calendar months count from 0, so month 3 becomes field value 2, which is March.
        c.set(Calendar.MONTH, month - 1);
        return set(c);
    }

    public DateTime2 withDay(int day) {
        Calendar c = calendar();
        c.set(Calendar.DAY_OF_MONTH, day);
        return set(c);
    }

    public DateTime2 toFirstOfMonth() {
        return withDay(1);
    }

    public DateTime2 toMidnight() {
        return withTime(0, 0, 0, 0);
    }

    public DateTime2 startOfDay() {
        return toMidnight();
    }

    public DateTime2 endOfDay() {
        // The last millisecond of the day, so an inclusive end-of-day comparison covers the whole
        // day.
        return withTime(23, 59, 59, 999);
    }

    /**
     * Adds calendar days, not fixed 24-hour blocks, so the local clock time is kept across
     * daylight-saving changes.
     */
    public DateTime2 shiftDays(int days) {
        Calendar c = calendar();
        c.add(Calendar.DATE, days);
        return set(c);
    }

    public DateTime2 addDays(int days) {
        return shiftDays(days);
    }

    public DateTime2 minusMillisecond() {
        // Steps back one millisecond, e.g. turning the next day's midnight into 23:59:59.999 of
        // the day before.
        millis--;
        return this;
    }

    public DateTime2 copy() {
        return new DateTime2(millis);
    }

    public Date toDate() {
        return getDate();
    }

    public Date toJavaDate() {
        return getDate();
    }

    public long getMillis() {
        return millis;
    }

    public boolean isBefore(DateTime2 other) {
        return millis < other.millis;
    }

    @Override
    public int compareTo(DateTime2 other) {
        return Long.compare(millis, other.millis);
    }

    /**
     * Builds a new SimpleDateFormat per call; an invalid pattern throws IllegalArgumentException.
     */
    public String format(String pattern) {
        return new SimpleDateFormat(pattern).format(getDate());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTime2 && ((DateTime2) obj).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return getDate().toString();
    }
}
