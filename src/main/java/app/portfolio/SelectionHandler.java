package app.portfolio;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Follows the table's selection: the current entry, the state of the menus (no rows, none
 * selected, one, several); a double-click on a cell shows its entry.
 */
class SelectionHandler extends MouseAdapter implements SelectionListener
{
    private final TransactionsView view;
    private final DataTableViewer viewer;

    SelectionHandler(TransactionsView view, DataTableViewer viewer) {
        this.view = view;
        this.viewer = viewer;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // a row never shown has no entry yet: reading its text fills it
        for (TableItem item : viewer.getTable().getSelection()) {
            item.getText();
        }
        TransactionModel[] selected = view.getSelectedTransactions();
        view.setCurrentTransaction(selected.length > 0 ? selected[0] : null);
        SelectionState state = viewer.getTable().getItemCount() == 0 ? SelectionState.EMPTY
                : selected.length == 0 ? SelectionState.NONE
                : selected.length == 1 ? SelectionState.SELECTION : SelectionState.MULTIPLE;
        view.setSelectionState(state);
        view.applySelectionState(state);
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        Table table = viewer.getTable();
        TableItem item = table.getItem(new Point(e.x, e.y));
        for (int column = 0; item != null && column < table.getColumnCount(); column++) {
            if (item.getBounds(column).contains(e.x, e.y) && view.isSelectable(table.indexOf(item), column, viewer)) {
                ShowDetailsAction details = new ShowDetailsAction();
                details.setView(view);
                details.run();
            }
        }
    }

    /** Nothing selected. */
    void clearSelection() {
        viewer.getTable().deselectAll();
        widgetSelected(null);
    }
}
