package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the summary from the From date chosen, and saves the parameters, while date mode is on.
 */
class FromDateListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	FromDateListener(SummaryPanel summaryPanel) {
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
