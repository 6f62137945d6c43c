package app.portfolio;

/**
 * A sortable view with the state of its selection and the source of its rows.
 */
public interface SortableView<T> extends SortableTable
{
    SelectionState getSelectionState();

    RowDataSource getDataSource();

    void setFilterListener(FilterListener listener);
}
