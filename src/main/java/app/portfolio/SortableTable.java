package app.portfolio;

/**
 * A view whose table a header click sorts, keeping the order among the portfolio's preferences.
 */
public interface SortableTable extends ContentView
{
    void setSortColumn(ColumnHandle column);

    void setSortDirection(SortOrder direction);

    void persistSortOrder(TransactionColumn column, SortOrder direction);
}
