/*
 * Collects the selected holdings, expanding each grouped Portfolio entry into its children,
 * together with each holding's last transaction, and asks a DeleteItemsDialog to confirm. On OK it
 * deletes the holdings through the panel, either removing the collected transactions first or
 * handing them to deleteTransactions.
 */
package app.portfolio;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;

public class DeleteItemAction extends ViewAction {

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) this.target;

		Holding[] selections = panel.getSelectedItems();
		ArrayList holdings = new ArrayList();
		ArrayList txns = new ArrayList();

		// A holding without a last transaction is still deleted but adds nothing to the
		// transaction list, so the two arrays can differ in length.
		for (Holding holding : selections) {
			// A grouped entry contributes its child holdings
			if( holding instanceof Portfolio ) {
				for (Holding h : ((Portfolio) holding).getChildren()) {
					holdings.add(h);
					TransactionModel txn = h.getLastTransaction();
					if (txn != null) {
						txns.add(txn);
					}
				}
				continue;
			}

			holdings.add(holding);
			TransactionModel txn = holding.getLastTransaction();
			if (txn != null) {
				txns.add(txn);
			}
		}

		Holding[] delItems = (Holding[]) holdings.toArray(new Holding[0]);
		TransactionModel[] delTxn = (TransactionModel[]) txns.toArray(new TransactionModel[0]);
		DeleteItemsDialog dialog = new DeleteItemsDialog(App.getShell(), panel, delItems, delTxn);

		// Any result other than OK cancels.
		if (dialog.open() != Window.OK) {
			return;
		}
		// When transactions are removed, they go first and deleteTransactions then receives null
		// in their place.
		if (dialog.isRemoveTransactions()) {
			panel.removeTransactions(delTxn);
			panel.deleteTransactions(null, delItems, false);
		} else {
			panel.deleteTransactions(delTxn, delItems, false);
		}
	}

	@Override
	public String getId() {
		return "portfolioitemdelete";
	}

}
