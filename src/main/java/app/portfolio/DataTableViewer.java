package app.portfolio;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The viewer of a report's table: its rows are the filter's, which is also its input.
 */
public class DataTableViewer extends TableViewer implements EditorContext
{
    private TransactionFilter filter;

    private FilterListener filterListener;

    public DataTableViewer(Table table) {
        super(table);
    }

    public void setFilter(TransactionFilter filter) {
        this.filter = filter;
    }

    /** The filter gives the rows; the viewer shows them at once. */
    public void setContentProvider(TransactionFilter provider) {
        super.setContentProvider(provider);
        setInput(filter);
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /** The row at the index, or null past the last row. */
    public TableItem getItem(int index) {
        return index < getTable().getItemCount() ? getTable().getItem(index) : null;
    }
}
