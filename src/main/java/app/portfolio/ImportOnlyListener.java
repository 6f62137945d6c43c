/*
 * Handles selection of the imports radio option in the export dialog by clearing the dialog's
 * transactions button and setting the dialog's shared section to transactions imports.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportOnlyListener extends SelectionAdapter {

	final TransactionExportDialog dialog;

	ImportOnlyListener(TransactionExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.transactionsButton.setSelection(false);
		dialog.section = ReportSection.TRANSACTIONS_IMPORTS;
	}

}
