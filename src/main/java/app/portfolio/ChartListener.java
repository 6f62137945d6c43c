/*
 * On selection, creates a fresh PrintPdfAction2, hands it the panel's current report and runs it
 * at once, so nothing is kept between clicks.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChartListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ChartListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		PrintPdfAction2 action = new PrintPdfAction2();
		action.setReport(owner.getReport());
		action.run();
	}

}
