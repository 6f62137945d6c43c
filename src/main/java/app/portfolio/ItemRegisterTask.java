/*
 * onItemUpdate queues this on the display thread for every updated row; only holdings reach the
 * portfolio manager.
 */
package app.portfolio;

class ItemRegisterTask implements Runnable {
	final SortableRow item;
	final PortfolioPanel portfolio;
	ItemRegisterTask(PortfolioPanel portfolio, SortableRow item) {
		this.portfolio = portfolio;
		this.item = item;
	}
	public void run() {
		if (item instanceof Holding) {
			AppContext.getPortfolioManager().updateHolding((Holding) item);
		}
	}
}
