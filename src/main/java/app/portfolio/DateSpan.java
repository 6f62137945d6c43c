/*
 * Counts whole days between two DateBuilder days by parsing their ISO text back into LocalDate.
 */
package app.portfolio;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The whole days from one day to another.
 */
public class DateSpan
{
    private final int days;

    private DateSpan(int days) {
        this.days = days;
    }

    public static DateSpan between(DateBuilder from, DateBuilder to) {
        // Negative when to precedes from; from the 1st to the 31st of a month gives 30.
        return new DateSpan((int) ChronoUnit.DAYS.between(LocalDate.parse(from.toString()), LocalDate.parse(to.toString())));
    }

    public int getDays() {
        return days;
    }
}
