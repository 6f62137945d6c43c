/*
 * Refreshes the view and then saves parameters only while the panel's datesButton is selected; a
 * selection event with that button off does nothing.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowDetailsToggleListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ShowDetailsToggleListener(TransactionReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		
		if (owner.datesButton.getSelection()) {
			owner.refreshView();
			owner.saveParameters();
		}
	}

}
