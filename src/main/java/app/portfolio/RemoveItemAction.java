/*
 * Prepares one closing transaction per selected holding and opens them in the transaction dialog.
 * One holding uses the single-entry form and several use the multi-entry form; a null or empty
 * selection does nothing.
 */
package app.portfolio;

import com.sme.base.Money;

public class RemoveItemAction extends ViewAction {

	public RemoveItemAction() {
		super();
	}

	public RemoveItemAction(ActionSet<?> actionSet) {
		super(true);
		setActionSet(actionSet);
	}

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) this.target;
		Holding[] selections = panel.getSelectedItems();
		if ((selections == null) || (selections.length == 0)) {
			return;
		}

		int len = selections.length;
		TransactionModel[] txns = new TransactionModel[len];
		// The commission comes from the portfolio's commission rule for the whole selection count,
		// and that same Money goes on every entry; for example, three selected holdings all get
		// forTrades(3).
		Money commission = panel.getPortfolio().getCommission().forTrades(len);

		for (int i = 0; i < len; i++) {
			Holding item = selections[i];

			TransactionModel txn = panel.getItemFactory().getTransactions().newTransaction();
			txn.setHoldingId(item.getId());

			// Each entry links to the holding's latest transaction when one exists.
			TransactionModel lastTxn = item.getLastTransaction();
			if (lastTxn != null) {
				txn.setLinkedId(lastTxn.getId());
			}

			txn.setPortfolioId(panel.getPortfolio().getId());
			txn.setDate(AppSettings.getDefaultDate());
			// Each entry closes the position, using its side's closing type and the full
			// held quantity.
			txn.setType(item.getSide().getSellType());
			txn.setSymbol(item.getSymbol());
			txn.setSymbolName(item.getSymbolName());
			txn.setQuantity(item.getShares());
			txn.setCommission(commission);
			txn.setCashManaged(Boolean.valueOf(panel.getPortfolio().isCashManaged()));
			txn.setCurrency(item.getCurrency());
			txn.setComment("");

			txns[i] = txn;
		}

		TransactionDialog dialog = null;
		if (txns.length == 1)
			dialog = new TransactionDialog(App.getShell(), panel, txns[0], txns[0].getType());
		else {
			dialog = new TransactionDialog(App.getShell(), panel, txns);
		}
		dialog.open();
	}

	@Override
	public String getId() {
		return "portfolioitemremove";
	}

}
