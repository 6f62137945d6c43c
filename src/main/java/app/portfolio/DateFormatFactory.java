/*
 * Wraps java.text date formats in DateFormatter2, built from an explicit pattern or from the
 * default locale's date-only style; each call builds a new format.
 */
package app.portfolio;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Makes the date formatters: by pattern, or in the locale's short, medium or long style.
 */
public class DateFormatFactory
{
    public static DateFormatter2 create(String pattern) {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException here.
        return new DateFormatter2(new SimpleDateFormat(pattern));
    }

    public static DateFormatter2 shortFormat() {
        return new DateFormatter2(DateFormat.getDateInstance(DateFormat.SHORT));
    }

    public static DateFormatter2 mediumFormat() {
        return new DateFormatter2(DateFormat.getDateInstance(DateFormat.MEDIUM));
    }

    public static DateFormatter2 longFormat() {
        return new DateFormatter2(DateFormat.getDateInstance(DateFormat.LONG));
    }

    public static DateFormatter2 defaultFormat() {
        return new DateFormatter2(DateFormat.getDateInstance(DateFormat.DEFAULT));
    }
}
