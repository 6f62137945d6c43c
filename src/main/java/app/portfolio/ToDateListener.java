package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the summary to the To date chosen, and saves the parameters, while date mode is on.
 */
class ToDateListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	ToDateListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (summaryPanel.fromButton.getSelection()) {
			summaryPanel.notifyChanged();
			summaryPanel.saveParams();
		}
	}
}
