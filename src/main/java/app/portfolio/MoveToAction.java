/*
 * Asks a TransferDialog in move mode for a target and a cash option, naming the panel's portfolio
 * as the source, then has the panel move its content there on OK.
 */
package app.portfolio;

import org.eclipse.jface.window.Window;

public class MoveToAction extends ViewAction {

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) getTarget();
		TransferDialog dialog = new TransferDialog(App.getShell());
		dialog.setSourceName(panel.getPortfolio().getName());
		dialog.setItemType(ReportType.PORTFOLIO);
		dialog.setMode(TransferMode.MOVE);
		// Nothing is transferred unless the dialog returns OK.
		if( dialog.open() == Window.OK ) {
			panel.moveTo(dialog.getTarget(), dialog.isUpdateCash());
		}
	}

	@Override
	public String getId() {
		return "portfoliomoveto";
	}

}
