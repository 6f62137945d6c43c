package app.portfolio;

/**
 * Shows a view's rows again, keeping the selection, once its data changed.
 */
class RefreshViewTask implements Runnable
{
    private final TransactionsView view;

    RefreshViewTask(TransactionsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.table.isDisposed()) {
            view.refreshSelection();
        }
    }
}
