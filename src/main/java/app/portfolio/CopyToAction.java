package app.portfolio;

import org.eclipse.jface.window.Window;

public class CopyToAction extends ViewAction {

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) getTarget();
		TransferDialog dialog = new TransferDialog(App.getShell());
		dialog.setSourceName(panel.getPortfolio().getName());
		dialog.setItemType(ReportType.PORTFOLIO);
		dialog.setMode(TransferMode.COPY);
		// Transfer only when the dialog returns OK; any other result leaves the portfolio
		// untouched.
		if( dialog.open() == Window.OK ) {
			panel.copyTo(dialog.getTarget(), dialog.isUpdateCash());
		}
	}

	@Override
	public String getId() {
		return "portfoliocopyto";
	}

}
