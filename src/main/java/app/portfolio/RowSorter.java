package app.portfolio;

/**
 * The order of a sorted table, which its exports follow.
 */
public interface RowSorter<T> extends ItemFilter<T>
{
}
