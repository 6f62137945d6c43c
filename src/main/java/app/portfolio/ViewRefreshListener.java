/*
 * On each selection, refreshes the panel's view and then saves its parameters, with no check of
 * any button state.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewRefreshListener extends SelectionAdapter {
	
	final TransactionReportPanel owner;
	
	ViewRefreshListener(TransactionReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.refreshView();
		owner.saveParameters();
	}

}
