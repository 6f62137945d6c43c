package app.portfolio;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * A calendar day in the default time zone, with no time. Immutable; days are equal when their
 * dates are.
 */
public class DateBuilder
{
    private final LocalDate day;

    /** Today. */
    public DateBuilder() {
        this(LocalDate.now());
    }

    /** The day of a point in time. */
    public DateBuilder(long millis) {
        this(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /** The month counts from 1. */
    public DateBuilder(int year, int month, int day) {
        this(LocalDate.of(year, month, day));
    }

    private DateBuilder(LocalDate day) {
        this.day = day;
    }

    public DateBuilder minusDays(int days) {
        return new DateBuilder(day.minusDays(days));
    }

    public boolean isBefore(DateBuilder other) {
        return day.isBefore(other.day);
    }

    public String format(String pattern) {
        return day.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The start of the day. */
    public DateTime2 toDateTime() {
        return new DateTime2(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    public DateTime2 build() {
        return toDateTime();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateBuilder && ((DateBuilder) obj).day.equals(day);
    }

    @Override
    public int hashCode() {
        return day.hashCode();
    }

    @Override
    public String toString() {
        return day.toString();
    }
}
