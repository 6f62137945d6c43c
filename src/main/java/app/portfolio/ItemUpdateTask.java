/*
 * Queued by onItemUpdate only once the tables exist; transactions get their table row redrawn, and
 * every item updates the sidebar.
 */
package app.portfolio;

class ItemUpdateTask implements Runnable {
	final SortableRow item;
	final PortfolioPanel portfolio;
	ItemUpdateTask(PortfolioPanel portfolio, SortableRow item) {
		this.portfolio = portfolio;
		this.item = item;
	}
	public void run() {
		if (item instanceof Transaction) {
			portfolio.view.updateRow((Transaction) item);
		}
		portfolio.sidebar.update(item);
	}
}
