package app.portfolio;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Orders a table's rows by one column, in the direction chosen. A click on the column's header
 * sorts by it, ascending, or reverses the order when the table is already sorted by it; the order
 * is kept among the view's preferences.
 */
public abstract class ColumnComparator<T> extends ViewerComparator implements Comparator<T>, RowSorter<T>, Listener
{
    protected final SortableTable table;
    protected final ColumnFilter filter;
    protected final ColumnSorter sorter;
    protected final TransactionColumn column;
    private SortOrder direction = SortOrder.ASC;

    protected ColumnComparator(SortableTable table, ColumnFilter filter, ColumnSorter sorter, TransactionColumn column) {
        this.table = table;
        this.filter = filter;
        this.sorter = sorter;
        this.column = column;
    }

    public TransactionColumn getColumn() {
        return column;
    }

    public abstract int compareRows(SortableRow row1, SortableRow row2);

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        int result = compareRows((SortableRow) e1, (SortableRow) e2);
        return direction == SortOrder.DESC ? -result : result;
    }

    /** The rows in the table's order. */
    @Override
    public Comparator<? super T> getOrder() {
        return (a, b) -> compare(null, a, b);
    }

    /** The table shows its rows in this column's order. */
    public void sort(SortOrder order) {
        direction = order;
        table.setSortColumn(sorter);
        table.setSortDirection(order);
        filter.setComparator(this);
        filter.refresh();
    }

    @Override
    public void handleEvent(Event event) {
        boolean sorted = filter.getTable().getSortColumn() == sorter.getColumn();
        sort(sorted && direction == SortOrder.ASC ? SortOrder.DESC : SortOrder.ASC);
        table.persistSortOrder(column, direction);
    }
}
