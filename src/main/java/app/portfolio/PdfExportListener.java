/*
 * On selection, builds a new ExportCsvAction2 with the panel's current report and runs it at once,
 * keeping nothing between clicks.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PdfExportListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	PdfExportListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		ExportCsvAction2 action = new ExportCsvAction2();
		action.setReport(owner.getReport());
		action.run();
	}

}
