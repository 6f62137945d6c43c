/*
 * On selection, builds a new MoveToAction2 with the panel's current report and runs it at once,
 * keeping nothing between clicks.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExcelExportListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ExcelExportListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		MoveToAction2 action = new MoveToAction2();
		action.setReport(owner.getReport());
		action.run();
	}

}
