/*
 * On each selection, builds a new CSV export action for the summary panel's report and runs it at
 * once.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Writes the summary as CSV.
 */
class ExportCsvListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	ExportCsvListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		ExportCsvAction action = new ExportCsvAction();
		// The report is fetched at click time, so the current one is exported.
		action.setReport(summaryPanel.getReport());
		action.run();
	}
}
