package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Turns date mode on when the From radio button becomes selected.
 */
class FromSelectionListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	FromSelectionListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Radio buttons also fire on deselection, so only the button that became selected acts.
		if (summaryPanel.fromButton.getSelection()) {
			summaryPanel.setRangeEnabled(false);
			summaryPanel.notifyChanged();
			summaryPanel.saveParams();
		}
	}
}
