/*
 * Opens the transaction dialog on a new interest-in entry for the target portfolio, with the
 * default date, zero commission, the portfolio's cash setting and currency, and an empty symbol.
 */
package app.portfolio;

import com.sme.base.Money;

public class OtherEntryAction extends ViewAction
{

	@Override
	public void run() {
		// The selection is not read, so no holding fields are filled.
		PortfolioPanel panel = (PortfolioPanel) this.target;
		TransactionModel txn = panel.getItemFactory().getTransactions().newTransaction();
		txn.setPortfolioId(panel.getPortfolio().getId());
		txn.setDate(AppSettings.getDefaultDate());
		txn.setType(TransactionType2.INTEREST_IN);
		txn.setCommission(Money.ZERO);
		txn.setCashManaged(Boolean.valueOf(panel.getPortfolio().isCashManaged()));
		txn.setCurrency(panel.getPortfolio().getCurrency());
		txn.setSymbol("");
		TransactionDialog dialog = new TransactionDialog(App.getShell(), panel, txn, txn.getType());
		dialog.open();
	}

	@Override
	public String getId() {
		return "portfolioother";
	}
}
