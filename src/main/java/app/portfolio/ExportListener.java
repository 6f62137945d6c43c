/*
 * On selection, builds a new ShowDetailsAction with the panel's current report and runs it at
 * once, keeping nothing between clicks.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ExportListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		ShowDetailsAction action = new ShowDetailsAction();
		action.setReport(owner.getReport());
		action.run();
	}

}
