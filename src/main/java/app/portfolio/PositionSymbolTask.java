/*
 * renameTransaction runs this under a busy indicator once the holding is refiled; it takes the
 * quote and symbol entry for the replacement transaction's symbol.
 */
package app.portfolio;

class PositionSymbolTask implements Runnable {
	final Holding position;
	final TransactionModel transaction;
	final PortfolioPanel portfolio;
	PositionSymbolTask(PortfolioPanel portfolio, Holding position, TransactionModel transaction) {
		this.portfolio = portfolio;
		this.position = position;
		this.transaction = transaction;
	}
	public void run() {
		position.setSecurity(portfolio.findQuote(transaction.getSymbol()));
		position.setAccount(portfolio.ensureSymbol(transaction.getSymbol()));
	}
}
