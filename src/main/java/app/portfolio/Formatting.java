package app.portfolio;

/**
 * The program's display formats.
 */
public class Formatting
{
    public static DateFormatter2 getDateFormatter() {
        return DateFormatFactory.defaultFormat();
    }
}
