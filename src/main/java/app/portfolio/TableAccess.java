package app.portfolio;

import org.eclipse.swt.widgets.Table;

/**
 * What reaches the table of a view.
 */
public interface TableAccess
{
    Table getTable();
}
