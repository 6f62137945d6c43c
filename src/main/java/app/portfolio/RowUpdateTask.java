/*
 * Refreshes one row of the transactions table when run as a Runnable.
 */
package app.portfolio;

/**
 * Shows a changed row again.
 */
class RowUpdateTask implements Runnable
{
    private final TransactionsView view;
    private final SortableRow row;

    RowUpdateTask(TransactionsView view, SortableRow row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public void run() {
        // The task may run after the view's table is gone, and updating a disposed table would
        // fail.
        if (!view.table.isDisposed()) {
            view.tableViewer.update(row, null);
        }
    }
}
