package app.portfolio;

/**
 * Formatting under the name its callers use.
 */
public class Formats extends Formatting
{
    public static DateFormatter2 dateFormatter() {
        return getDateFormatter();
    }
}
