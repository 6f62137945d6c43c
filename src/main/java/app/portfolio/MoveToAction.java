package app.portfolio;

public class MoveToAction extends ViewAction {

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) getTarget();
		TransferDialog dialog = new TransferDialog(App.getShell());
		dialog.setSourceName(panel.getPortfolio().getName());
		dialog.setItemType(ReportType.PORTFOLIO);
		dialog.setMode(TransferMode.MOVE);
		// Nothing is transferred unless the dialog returns 0.
		if( dialog.open() == 0 ) {
			panel.moveTo(dialog.getTarget(), dialog.isUpdateCash());
		}
	}

	@Override
	public String getId() {
		return "portfoliomoveto";
	}

}
