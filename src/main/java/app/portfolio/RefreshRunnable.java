/*
 * Wraps the panel's reloadSymbols call as a Runnable for code that takes one.
 */
package app.portfolio;

class RefreshRunnable implements Runnable {
	
	final TransactionReportPanel owner;
	
	RefreshRunnable(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.reloadSymbols();
	}

}
