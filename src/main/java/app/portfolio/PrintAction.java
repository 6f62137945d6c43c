/*
 * Prints the target view. An overview panel prints itself. A portfolio panel prints the selected
 * tab's view when it is the workspace's current portfolio in tabbed mode, and otherwise exports
 * its own table as PDF.
 */
package app.portfolio;

public class PrintAction extends ViewAction {

	@Override
	public void run() {
		if (getTarget() instanceof OverviewPanel) {
			((OverviewPanel) getTarget()).print();
		} else {
			PortfolioPanel panel = (PortfolioPanel)getTarget();
			// Print the active tab's view when this portfolio is shown in tabbed mode
			if (App.getWorkspace().getCurrentPortfolio().getKey().equals(panel.getPortfolioKey()) && panel.getDisplayMode().isTabbed()) {
				TabSelector selector = panel.getTabSelector();
				// Each case casts the tab view to that tab's view type; the transactions tab is
				// exported as PDF, and a tab without a case prints nothing.
				switch (selector.getSelectedTab()) {
					case TRANSACTIONS:
						TransactionsView txnView = (TransactionsView) selector.getTabView();
						txnView.exportPdf();
						break;
					case BACK_IN_TIME:
						BackInTimeView timeline = (BackInTimeView) selector.getTabView();
						timeline.print();
						break;
					case GAIN_LOSS:
						GainLossView capital = (GainLossView) selector.getTabView();
						capital.print();
						break;
					case SUMMARY:
						SummaryListener summary = (SummaryListener)selector.getTabView();
						summary.print();
						break;
					case PERFORMANCE:
						PerformanceView performance = (PerformanceView) selector.getTabView();
						performance.print();
						break;
					default:
						break;
				}
			} else {
				panel.exportPdf();
			}
		}
	}

	@Override
	public String getId() {
		return "portfolioprint";
	}
}
