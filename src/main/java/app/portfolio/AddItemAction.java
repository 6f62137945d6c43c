/*
 * Opens the transaction dialog for a new entry on the target portfolio panel. Symbol and currency
 * are prefilled from the first selected holding only when the action was built with the
 * no-argument constructor.
 */
package app.portfolio;

public class AddItemAction extends ViewAction {

	boolean prefillFromSelection = false;

	public AddItemAction() {
		super();
		prefillFromSelection = true;
	}

	public AddItemAction(ActionSet<?> actionSet) {
		super(true);
		setActionSet(actionSet);
		prefillFromSelection = false;
	}

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) this.target;
		TransactionModel txn = panel.createTransaction();

		Holding[] items = panel.getSelectedItems();
		// With an empty selection, symbol and currency stay as createTransaction set them.
		if (prefillFromSelection && items.length > 0) {
			txn.setSymbol(items[0].getSymbol());
			txn.setCurrency(items[0].getCurrency());
		}
		TransactionDialog dialog = new TransactionDialog(App.getShell(), panel, txn, txn.getType());
		dialog.open();
	}

	@Override
	public String getId() {
		return "portfolioitemadd";
	}
}
