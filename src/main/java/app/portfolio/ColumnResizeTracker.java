/*
 * Calls saveColumnLayout whenever any column the table had at construction is resized or moved.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Stores a table's column layout whenever a column is resized or moved.
 */
public class ColumnResizeTracker implements Listener
{
    private final LayoutCallback callback;

    public ColumnResizeTracker(Table table, LayoutCallback callback) {
        this.callback = callback;
        // Only the columns present now are listened to; a column added to the table later gets no
        // listener.
        for (TableColumn column : table.getColumns()) {
            column.addListener(SWT.Resize, this);
            column.addListener(SWT.Move, this);
        }
    }

    @Override
    public void handleEvent(Event event) {
        // Each event saves the whole layout, whichever column fired.
        callback.saveColumnLayout();
    }
}
