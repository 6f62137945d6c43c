/*
 * Column of a DataTableViewer that creates its own SWT table column and keeps it for getColumn.
 */
package app.portfolio;

import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A column of a report's table.
 */
public class DataTableColumn extends ViewerColumn implements ColumnSorter
{
    private final TableColumn column;

    public DataTableColumn(DataTableViewer viewer, int style) {
        this(viewer, new TableColumn(viewer.getTable(), style));
    }

    /**
     * Lets one new widget go both to the superclass and into the field.
     */
    private DataTableColumn(DataTableViewer viewer, TableColumn column) {
        super(viewer, column);
        this.column = column;
    }

    @Override
    public TableColumn getColumn() {
        return column;
    }
}
