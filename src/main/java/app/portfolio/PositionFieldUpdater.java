/*
 * renameItem runs this under a busy indicator for a holding without a position, storing the new
 * ticker's quote and symbol entry.
 */
package app.portfolio;

class PositionFieldUpdater implements Runnable {
	final Holding position;
	final String symbol;
	final PortfolioPanel portfolio;
	PositionFieldUpdater(PortfolioPanel portfolio, Holding holding, String symbol) {
		this.portfolio = portfolio;
		this.position = holding;
		this.symbol = symbol;
	}
	public void run() {
		position.setSecurity(portfolio.findQuote(symbol));
		position.setAccount(portfolio.ensureSymbol(symbol));
	}
}
