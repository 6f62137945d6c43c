package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReportOpenListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ReportOpenListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Sits on "Reset parameters": the stored parameters are forgotten, their defaults shown and the
	 * report run with them.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.clearParameters();
		owner.loadParameters();
		owner.runReport();
	}
	

}
