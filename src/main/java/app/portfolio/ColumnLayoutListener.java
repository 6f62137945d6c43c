/*
 * Saves the transactions table's column layout on callback by passing the view's table and the
 * transactions column name and width preference keys to the view's saver.
 */
package app.portfolio;

class ColumnLayoutListener implements LayoutCallback {

	final TransactionsView view;

	ColumnLayoutListener(TransactionsView view) {
		this.view = view;
	}

	/**
	 * @see LayoutCallback#saveColumnLayout()
	 */
	@Override
	public void saveColumnLayout() {
		view.saveColumnLayout(view.tableViewer.getTable(), ColumnPreference.PF_TRANSACTIONS_COLUMN_NAMES,
				ColumnPreference.PF_TRANSACTIONS_COLUMN_WIDTHS);
	}

}
