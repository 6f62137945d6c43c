/*
 * Gives a renamed group the quote and symbol entry for its new ticker; changeSymbolWithPrompt runs
 * it under a busy indicator.
 */
package app.portfolio;

class GroupUpdateTask implements Runnable {
	final Portfolio group;
	final String symbol;
	final PortfolioPanel portfolio;
	GroupUpdateTask(PortfolioPanel portfolio, Portfolio group, String symbol) {
		this.portfolio = portfolio;
		this.group = group;
		this.symbol = symbol;
	}
	public void run() {
		group.setSecurity(portfolio.findQuote(symbol));
		group.setAccount(portfolio.ensureSymbol(symbol));
	}
}
