package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the summary against the benchmark chosen from the list, or typed and entered, and saves
 * the parameters.
 */
class BenchmarkComboListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	BenchmarkComboListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		summaryPanel.notifyChanged();
		summaryPanel.saveParams();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}
}
