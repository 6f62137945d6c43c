/*
 * Each time the attached control is selected, runs a new PrintPdfAction on the summary panel's
 * report as it is at that moment.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Writes the summary as PDF.
 */
class PrintPdfListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	PrintPdfListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		PrintPdfAction action = new PrintPdfAction();
		action.setReport(summaryPanel.getReport());
		action.run();
	}
}
