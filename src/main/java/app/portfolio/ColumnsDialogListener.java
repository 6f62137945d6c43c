/*
 * On a selection event, opens column configuration for the transactions table. It passes the name
 * and width preference keys, the transactions report type and section, the view's table viewer and
 * the configuration dialog given at construction.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColumnsDialogListener extends SelectionAdapter {

	final TransactionsView view;
	final ColumnConfiguration columnsDialog;

	ColumnsDialogListener(TransactionsView view, ColumnConfiguration columnsDialog) {
		this.view = view;
		this.columnsDialog = columnsDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent se) {

		// configure the table columns
		ColumnSettings.configureColumns(
				ColumnPreference.PF_TRANSACTIONS_COLUMN_NAMES, ColumnPreference.PF_TRANSACTIONS_COLUMN_WIDTHS,
				ReportType.TRANSACTIONS, ReportSection.TRANSACTIONS,
				view.tableViewer, columnsDialog);

	}

}
