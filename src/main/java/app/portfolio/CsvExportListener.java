/*
 * On selection, builds a new DeleteAction2, gives it the panel's current report and runs it
 * straight away, so each click acts on the report shown then.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CsvExportListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	CsvExportListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		DeleteAction2 action = new DeleteAction2();
		action.setReport(owner.getReport());
		action.run();
	}

}
