/*
 * For renameItem's case where the holding has a position: that position takes the new ticker's
 * quote and symbol entry.
 */
package app.portfolio;

class PositionItemUpdater implements Runnable {
	final Holding position;
	final String symbol;
	final PortfolioPanel portfolio;
	PositionItemUpdater(PortfolioPanel portfolio, Holding position, String symbol) {
		this.portfolio = portfolio;
		this.position = position;
		this.symbol = symbol;
	}
	public void run() {
		position.getPosition().setSecurity(portfolio.findQuote(symbol));
		position.getPosition().setAccount(portfolio.ensureSymbol(symbol));
		// Recalculated once both are set.
		position.getPosition().recalculate();
	}
}
