package app.portfolio;

/**
 * A column that a header click sorts by.
 */
public interface ColumnSorter extends ColumnHandle
{
}
