package app.portfolio;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * The viewer of a table: it orders the rows by a comparator and shows them again.
 */
public interface ColumnFilter extends TableAccess
{
    void setComparator(ViewerComparator comparator);

    void refresh();
}
