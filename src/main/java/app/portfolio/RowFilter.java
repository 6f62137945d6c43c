package app.portfolio;

/**
 * Which rows of the holdings tables are shown.
 */
public interface RowFilter
{
    boolean accept(Holding row);
}
