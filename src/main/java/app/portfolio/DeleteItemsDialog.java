/*
 * Confirms deleting holdings by reusing the transaction-deletion dialog. It shows one indented
 * label per holding with the symbol, shares and acquisition date. The inherited undo check box is
 * reported as the choice to remove transactions.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks to delete holdings, listing them, and whether their last entries are undone as well
 * (isRemoveTransactions).
 */
public class DeleteItemsDialog extends DeleteTransactionDialog
{
	private final Holding[] items;

	public DeleteItemsDialog(Shell parent, PortfolioPanel panel, Holding[] items, TransactionModel[] transactions) {
		super(parent, null, transactions);
		this.items = items;
	}

	public boolean isRemoveTransactions() {
		return isUndoChecked();
	}

	/** One line per holding. */
	@Override
	protected boolean addTransactionInfo(Composite parent) {
		for (Holding item : items) {
			Label label = new Label(parent, SWT.NONE);
			label.setText(Messages.format("portfolio.dlg.item.delete.iteminfo", new String[] { item.getSymbol(),
				Formatter.format(item.getShares(), null), Formatter.formatDate(item.getAcquisitionDate()) }));
			GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			// Indents each holding's line by 10 pixels.
			data.horizontalIndent = 10;
			label.setLayoutData(data);
		}
		return false;
	}
}
