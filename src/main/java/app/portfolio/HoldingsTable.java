package app.portfolio;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A read-only table of a report: one column per key, each row's cells made by a column provider.
 * The sort column shows the order the rows come in.
 */
public class HoldingsTable extends Composite
{
    final Table table;

    private final TransactionColumn[] columns;

    public HoldingsTable(Composite parent, TransactionColumn[] columns, boolean multiSelect, TransactionColumn sortColumn, SortOrder sortOrder) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        this.columns = columns;
        table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | (multiSelect ? SWT.MULTI : SWT.SINGLE));
        table.setHeaderVisible(true);
        for (TransactionColumn column : columns) {
            TableColumn tc = new TableColumn(table, SWT.NONE);
            tc.setText(column.getLabel());
            if (column == sortColumn) {
                table.setSortColumn(tc);
                table.setSortDirection(sortOrder == SortOrder.ASC ? SWT.UP : SWT.DOWN);
            }
        }
    }

    /** Shows the rows, their cells made by the provider. */
    public void setInput(List<? extends Row> rows, ColumnProvider provider) {
        table.removeAll();
        Column[] cells = new Column[columns.length];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = provider.createColumn(columns[i]);
        }
        for (Row row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            for (int i = 0; i < cells.length; i++) {
                item.setText(i, cells[i].getText(row));
            }
        }
        for (TableColumn tc : table.getColumns()) {
            tc.pack();
        }
    }
}
