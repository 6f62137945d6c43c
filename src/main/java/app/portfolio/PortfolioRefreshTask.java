/*
 * Queued by refresh once the tables exist: redraws table data and the sidebar, then the manager's
 * display.
 */
package app.portfolio;

class PortfolioRefreshTask implements Runnable {
	final PortfolioPanel portfolio;
	PortfolioRefreshTask(PortfolioPanel portfolio) {
		this.portfolio = portfolio;
	}
	public void run() {
		portfolio.view.refreshData();
		portfolio.sidebar.refresh();
		AppContext.getPortfolioManager().refreshDisplay();
	}
}
