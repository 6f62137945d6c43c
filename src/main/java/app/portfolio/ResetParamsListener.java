package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sits on "Reset parameters": the stored parameters are forgotten, their defaults shown and the summary run with them.
 */
class ResetParamsListener extends SelectionAdapter {
	final SummaryPanel summaryPanel;

	ResetParamsListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		summaryPanel.clearParams();
		summaryPanel.loadParams();
		summaryPanel.notifyChanged();
	}
}
