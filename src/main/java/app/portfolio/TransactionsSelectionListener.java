/*
 * Handles selection of the full transactions radio option in the export dialog by clearing the
 * imports button given at construction and setting the dialog's shared section to transactions.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class TransactionsSelectionListener extends SelectionAdapter {

	final Button importButton;
	final TransactionExportDialog dialog;

	TransactionsSelectionListener(TransactionExportDialog dialog, Button importButton) {
		this.dialog = dialog;
		this.importButton = importButton;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		importButton.setSelection(false);
		dialog.section = ReportSection.TRANSACTIONS;
	}

}
