package app.portfolio;

import org.eclipse.swt.SWT;

/**
 * Makes the comparators of a table's columns and sorts the table by the stored column.
 */
public abstract class ColumnComparatorFactory
{
    private String sortColumn;
    private SortOrder sortOrder;

    protected abstract ColumnComparator<?> createComparator(SortableTable table, ColumnFilter filter, ColumnSorter sorter,
            TransactionColumn column);

    /** The stored sort column and direction; either may be null. */
    public void initSort(String column, String direction) {
        sortColumn = column;
        sortOrder = SortOrder.fromName(direction);
    }

    /** A column with a comparator sorts on a header click; the stored column sorts the table now. */
    public void addSorter(SortableTable table, ColumnFilter filter, ColumnSorter sorter, TransactionColumn column) {
        ColumnComparator<?> comparator = createComparator(table, filter, sorter, column);
        if (comparator == null) {
            return;
        }
        sorter.getColumn().setData("sorter", comparator);
        sorter.getColumn().addListener(SWT.Selection, comparator);
        if (column.name().equals(sortColumn)) {
            comparator.sort(sortOrder);
        }
    }
}
