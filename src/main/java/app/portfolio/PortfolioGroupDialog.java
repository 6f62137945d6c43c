/*
 * Lists the lots of a grouped holding, each shown as symbol, shares and acquisition date, in the
 * order of the group's children. OK closes the dialog and then opens a TransactionDialog on the
 * chosen lot's last transaction, for the same panel and of that transaction's type. Nothing opens
 * when no lot is selected or the lot has no last transaction.
 */
package app.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * The lots of a grouped holding; OK opens the chosen lot's last entry for editing.
 */
public class PortfolioGroupDialog extends Dialog
{
	private final PortfolioPanel panel;
	private final Portfolio group;
	private List lots;

	public PortfolioGroupDialog(Shell parent, PortfolioPanel panel, Portfolio group) {
		super(DialogUtil.resolveParent(parent));
		this.panel = panel;
		this.group = group;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(group.getSymbol());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(Messages.get("portfolio.group.lots"));
		lots = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		lots.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Items are added in the children's order, so a list index is also the index into
		// group.getChildren() in okPressed.
		for (Holding lot : group.getChildren()) {
			lots.add(Messages.format("portfolio.dlg.item.delete.iteminfo", new String[] { lot.getSymbol(),
				Formatter.format(lot.getShares(), null), Formatter.formatDate(lot.getAcquisitionDate()) }));
		}
		// The first lot starts selected, so OK works without a click.
		lots.select(0);
		return area;
	}

	@Override
	protected void okPressed() {
		// The index is read before super.okPressed closes the dialog and disposes the list widget.
		int index = lots.getSelectionIndex();
		super.okPressed();
		// A negative index means nothing is selected; a lot without a last transaction also yields
		// null and opens nothing.
		TransactionModel txn = index < 0 ? null : group.getChildren().get(index).getLastTransaction();
		if (txn != null) {
			// Opened on the parent shell, because this dialog's own shell is closed by then.
			new TransactionDialog(getParentShell(), panel, txn, txn.getTransactionType()).open();
		}
	}
}
