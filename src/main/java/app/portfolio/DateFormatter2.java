package app.portfolio;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Formats and parses DateTime2 with a date format, optionally in a given time zone.
 */
public class DateFormatter2
{
    private final DateFormat prototype;

    public DateFormatter2(DateFormat format) {
        this.prototype = format;
    }

    /** A copy of the format, since DateFormat is not thread-safe. */
    private DateFormat format() {
        return (DateFormat) prototype.clone();
    }

    public String format(DateTime2 date) {
        return format(date.getMillis());
    }

    public String format(long millis) {
        return format().format(new Date(millis));
    }

    public DateFormatter2 withZone(TimeZoneHolder zone) {
        DateFormat f = format();
        f.setTimeZone(zone.getZone());
        return new DateFormatter2(f);
    }

    /** Throws IllegalArgumentException when the text does not match. */
    public DateTime2 parse(String text) {
        try {
            return new DateTime2(format().parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text, e);
        }
    }
}
