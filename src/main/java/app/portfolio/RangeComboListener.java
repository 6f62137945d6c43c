package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the summary for the range chosen, and saves the parameters, while range mode is on.
 */
class RangeComboListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	RangeComboListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (summaryPanel.rangeButton.getSelection()) {
			summaryPanel.notifyChanged();
			summaryPanel.saveParams();
		}
	}
}
