/*
 * Runs changeSymbol on the thread changeSymbolAsync starts, with sync set so quote and view
 * updates go through the display thread.
 */
package app.portfolio;

class SymbolChangeTask implements Runnable {
	final String oldSymbol;
	final String newSymbol;
	final PortfolioPanel portfolio;
	SymbolChangeTask(PortfolioPanel portfolio, String oldSymbol, String newSymbol) {
		this.portfolio = portfolio;
		this.oldSymbol = oldSymbol;
		this.newSymbol = newSymbol;
	}
	public void run() {
		portfolio.changeSymbol(oldSymbol, newSymbol, true);
	}
}
