package app.portfolio;

/**
 * Turns a chart value into the text of a table cell.
 */
public interface ValueFormatter
{
    String format(double value);
}
