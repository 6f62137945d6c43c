package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReportOpenListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ReportOpenListener(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Each selection builds a new writer and hands it whatever report the panel holds at that
	 * moment.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		ReportWriter writer = new ReportWriter();
		writer.setReport(owner.getReport());
		writer.run();
	}
	

}
