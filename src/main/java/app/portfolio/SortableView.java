package app.portfolio;

/**
 * A sortable view with the state of its selection and the source of its rows.
 */
public interface SortableView<T> extends SortableTable
{
    SelectionState getSortOrder();

    RowDataSource getDataSource();

    void setFilterListener(FilterListener listener);
}
