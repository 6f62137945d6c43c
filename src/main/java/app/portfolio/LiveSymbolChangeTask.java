/*
 * Sets the live quote for a holding's new symbol.
 */
package app.portfolio;

import com.sme.quotes.live.LiveQuote;

class LiveSymbolChangeTask implements  Runnable {
	final String newSymbol;
	final Holding position;
	final PortfolioPanel portfolio;
	LiveSymbolChangeTask(PortfolioPanel portfolio, String newSymbol, Holding position) {
		this.portfolio = portfolio;
		this.newSymbol = newSymbol;
		this.position = position;
	}
	public void run() {
		LiveQuote quote = portfolio.findQuote(newSymbol);
		// changeSymbol runs this through syncExec, so the quote is in place before the holding
		// recalculates.
		position.setQuote(quote, true);
	}
}
