package app.portfolio;

import org.eclipse.swt.widgets.TableColumn;

/**
 * A column of a table.
 */
public interface ColumnHandle
{
    TableColumn getColumn();
}
