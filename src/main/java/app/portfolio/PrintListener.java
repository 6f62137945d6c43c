/*
 * On selection, builds a new CopyToAction2 with the panel's current report and runs it at once,
 * keeping nothing between clicks.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	PrintListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		CopyToAction2 action = new CopyToAction2();
		action.setReport(owner.getReport());
		action.run();
	}

}
