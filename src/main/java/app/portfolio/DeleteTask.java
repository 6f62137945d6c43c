/*
 * Runs the current-portfolio deletion in a DeleteWorker while SWT shows a busy cursor on the
 * default display.
 */
package app.portfolio;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

class DeleteTask implements Runnable
{

	@Override
	public void run() {
		BusyIndicator.showWhile(Display.getDefault(), new DeleteWorker(this));
	}

	final DeleteAction owner;

	DeleteTask(DeleteAction action) {
		owner = action;
	}
}
