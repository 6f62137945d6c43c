/*
 * Selects rows in the tables; selectItems queues it after the refresh that refreshViews posts.
 */
package app.portfolio;

class SelectionTask implements Runnable {
	final Holding[] items;
	final PortfolioPanel portfolio;
	SelectionTask(PortfolioPanel portfolio, Holding[] items) {
		this.portfolio = portfolio;
		this.items = items;
	}
	public void run() {
		portfolio.view.selectRows(items);
	}
}
