package app.portfolio;

import java.text.SimpleDateFormat;

/**
 * A date pattern whose SimpleDateFormat is kept per thread, since that class is not thread-safe.
 */
public class DateFormatter
{
    private final ThreadLocal<SimpleDateFormat> format;

    public DateFormatter(String pattern) {
        format = ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern));
    }

    public SimpleDateFormat get() {
        return format.get();
    }
}
