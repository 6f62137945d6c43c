/*
 * Handles the Range radio button of a SummaryPanel. When it is selected, the range combo is
 * enabled and the dates are disabled, the change is announced, and the settings are saved.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RangeSelectionListener  extends SelectionAdapter {
	final SummaryPanel summaryPanel;
	
	RangeSelectionListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
        // SWT radio buttons also fire when deselected, so only the selected state acts.
        if (summaryPanel.rangeButton.getSelection()) {
            summaryPanel.setRangeEnabled(true);
            summaryPanel.notifyChanged();
            summaryPanel.saveParams();
        }
    }
}
