/*
 * Prepares a corporate-action transaction for the target portfolio with zero price and commission,
 * the default date, and the portfolio's cash setting and currency, then opens it in the
 * transaction dialog.
 */
package app.portfolio;

import com.sme.base.Money;

public class CorpActionAction extends ViewAction {

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) getTarget();

		TransactionModel txn = panel.getItemFactory().getTransactions().newTransaction();
		txn.setPortfolioId(panel.getPortfolio().getId());
		txn.setDate(AppSettings.getDefaultDate());
		txn.setType(TransactionType2.CORP_ACTION);
		txn.setCommission(Money.ZERO);
		txn.setPrice(Money.ZERO);
		txn.setCashManaged(Boolean.valueOf(panel.getPortfolio().isCashManaged()));
		txn.setCurrency(panel.getPortfolio().getCurrency());

		Holding[] items = panel.getSelectedItems();
		if ((items != null) && (items.length > 0)) {
			Holding item = items[0];
			txn.setSymbol(item.getSymbol());
			txn.setSymbolName(item.getSymbolName());
			// The position quantity is taken from the holding's purchase value, and the holding's
			// currency replaces the portfolio currency set above.
			txn.setPositionQuantity(item.getPurchaseValue());
			txn.setCurrency(item.getCurrency());
			txn.setHoldingId(item.getId());

			// Links the new entry to the holding's latest transaction when it has one.
			TransactionModel lastTxn = item.getLastTransaction();
			if (lastTxn != null) {
				txn.setLinkedId(lastTxn.getId());
			}
		}

		TransactionDialog dialog = new TransactionDialog(App.getShell(), panel, txn, txn.getType());
		dialog.open();
	}

	@Override
	public String getId() {
		return "portfoliocorpact";
	}

}
