/*
 * Queued by changeSymbol after recalculation to refresh the panel.
 */
package app.portfolio;

class ViewRefreshTask implements Runnable {
	final PortfolioPanel portfolio;
	ViewRefreshTask(PortfolioPanel portfolio) {
		this.portfolio = portfolio;
	}
	public void run() {
		portfolio.refresh();
	}
}
