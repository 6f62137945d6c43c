/*
 * Exports the target view. An overview panel exports itself. A portfolio panel exports the
 * selected tab's view when it is the workspace's current portfolio in tabbed mode, and otherwise
 * exports its own table as CSV.
 */
package app.portfolio;

public class ExportAction extends ViewAction {

	@Override
	public void run() {
		if (getTarget() instanceof OverviewPanel) {
			((OverviewPanel) getTarget()).export();
		} else {
			PortfolioPanel panel = (PortfolioPanel)getTarget();
			// Export the active tab's view when this portfolio is shown in tabbed mode
			if (App.getWorkspace().getCurrentPortfolio().getKey().equals(panel.getPortfolioKey()) && panel.getDisplayMode().isTabbed()) {
				TabSelector selector = panel.getTabSelector();
				// Each case casts the tab view to that tab's view type; a tab without a case
				// exports nothing.
				switch (selector.getSelectedTab()) {
					case TRANSACTIONS:
						TransactionsView txnView = (TransactionsView) selector.getTabView();
						txnView.exportCsv();
						break;
					case BACK_IN_TIME:
						BackInTimeView timeline = (BackInTimeView) selector.getTabView();
						timeline.export();
						break;
					case GAIN_LOSS:
						GainLossView capital = (GainLossView) selector.getTabView();
						capital.export();
						break;
					case SUMMARY:
						SummaryListener summary = (SummaryListener)selector.getTabView();
						summary.export();
						break;
					case PERFORMANCE:
						PerformanceView performance = (PerformanceView) selector.getTabView();
						performance.export();
						break;
					default:
						break;
				}
			} else {
				panel.exportCsv();
			}
			
		}
	}

	@Override
	public String getId() {
		return "portfolioexport";
	}

}
