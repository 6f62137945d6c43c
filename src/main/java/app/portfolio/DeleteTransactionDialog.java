/*
 * Confirms deleting one or more transactions and asks whether the delete may be undone.
 * createDialogArea lists the rows and builds the undo checkbox, whose UndoCheckListener copies
 * each click into undoChecked; okPressed reads that field and, with undo off, shows a second
 * warning first. Callers open it via showDialog and read isUndoChecked after it returns.
 */
package app.portfolio;

import com.sme.base.Money;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeleteTransactionDialog extends Dialog {

	protected TransactionsView portfolio;
	/**
	 * Rows to delete; the length chooses the wording (exactly 1 gives singular texts) and whether
	 * rows are listed one by one or summed.
	 */
	protected TransactionModel[] transactions; 
	
	protected Button undoCheckBox;
	/**
	 * Starts true, so the checkbox opens ticked; afterwards it is changed only by
	 * UndoCheckListener and okPressed, and callers read it back via isUndoChecked.
	 */
	protected boolean undoChecked = true;
	
	public DeleteTransactionDialog(Shell parent, TransactionsView portfolio, TransactionModel[] transactions) {
		super(DialogUtil.resolveParent(parent));
		// RESIZE makes the dialog resizable; SHEET asks for a sheet on the parent window where the
		// platform supports it.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
		this.portfolio = portfolio;
		this.transactions = transactions;
	}

	public boolean isUndoChecked() {
		return undoChecked;
	}

	public int showDialog() {
		return open();
	}

	private void addInfoLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText(text);
		label.setFont(Fonts.getLabelFont());
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		data.horizontalIndent = 10;
		label.setLayoutData(data);
	}

	//returns true if any included transaction affects cash
	protected boolean addTransactionInfo(Composite parent) {
		boolean retval = false;
		
		// Ten or fewer rows each get their own line with symbol, type, date and signed total; at
		// 11 rows or more a single line shows the count and a summed total instead.
		if (transactions.length <= 10) {
			for (TransactionModel trans : transactions) {
				String entry = Messages.format("portfolio.dlg.trans.delete.transinfo.list", new String[] {
					trans.getSymbol(),
					Messages.get(trans.getTransactionType()),
					Formatter.formatDate(trans.getTransactionDate()),
					Formatter.formatMoney(trans.getSignedTotal(), trans.getCurrency())
				});
				addInfoLabel(parent, entry);
				
				// OR-ing keeps the loop going over every row while still recording whether any row
				// affected cash.
				retval |= trans.getCashAffected();
			}
		}
		else {
			// Sums the unsigned totals starting from Money.ZERO and formats the sum in the
			// portfolio's currency; for example 12 rows give one label carrying the count 12.
			Money amount = Money.ZERO;
			for (TransactionModel trans : transactions) {
				amount = amount.add(trans.getTotal());
				retval |= trans.getCashAffected();
			}
			
			String label = Messages.format("portfolio.dlg.trans.delete.transinfo.lots", new String[] {
				Integer.toString(transactions.length),
				Formatter.formatMoney(amount, portfolio.getPortfolio().getPortfolio().getCurrency()),
			});
			
			addInfoLabel(parent, label);
		}
		return retval;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The parent class returns a GridLayout composite; two columns put the question icon on
		// the left and the details on the right.
		Composite composite = ((Composite)super.createDialogArea(parent));
		((GridLayout)composite.getLayout()).numColumns = 2;

		Label image = new Label(composite, SWT.NONE);
		image.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		image.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_QUESTION));

		Composite details = new Composite(composite, SWT.NONE);
		details.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		details.setLayout(new GridLayout(1, false));

		Label label = new Label(details, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		// Only a length of exactly 1 takes the singular heading; 0 or more than 1 rows take the
		// plural one.
		if (transactions.length == 1) {
			label.setText(Messages.getString("portfolio.dlg.trans.delete.transinfo.one"));
		}
		else {
			label.setText(Messages.getString("portfolio.dlg.trans.delete.transinfo.few"));
		}
		
		addTransactionInfo(details);

		new Label(details, SWT.NONE);

		Composite undoComp = new Composite(details, SWT.NONE);
		GridLayout l = new GridLayout(1, false);
		l.marginWidth = 0;
		l.horizontalSpacing = 0;
		undoComp.setLayout(l);
		undoComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label l1 = new Label(undoComp, SWT.NONE);
		undoCheckBox = new Button(undoComp, SWT.CHECK | SWT.WRAP);
		undoCheckBox.setSelection(undoChecked);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		gd.horizontalIndent = 10;
		undoCheckBox.setLayoutData(gd);
		// Each click copies the box's state into undoChecked, which okPressed then reads.
		undoCheckBox.addSelectionListener(new UndoCheckListener(this));

		if (transactions.length == 1) {
			l1.setText(Messages.getString("portfolio.dlg.item.delete.undo.one")); //$NON-NLS-1$
			undoCheckBox.setText(Messages.getString("portfolio.dlg.item.delete.undotext.one")); //$NON-NLS-1$
		}
		else {
			l1.setText(Messages.getString("portfolio.dlg.item.delete.undo.many")); //$NON-NLS-1$
			undoCheckBox.setText(Messages.getString("portfolio.dlg.item.delete.undotext.many")); //$NON-NLS-1$
		}

		new Label(details, SWT.NONE); // spacer

		Label areYouSure = new Label(details, SWT.NONE);
		// Unlike the tests above, this one uses > 1, so an empty array gets the singular question
		// here but the plural heading above.
		if (transactions.length > 1) {
			areYouSure.setText(Messages.getString("portfolio.dlg.trans.delete.areyoursure.multiple")); //$NON-NLS-1$
		}
		else {
			areYouSure.setText(Messages.getString("portfolio.dlg.trans.delete.areyoursure.single")); //$NON-NLS-1$
		}
		areYouSure.setFont(Fonts.getLabelFont());

		Label undoText = new Label(details, SWT.NONE);
		undoText.setText(Messages.getString("portfolio.dlg.item.delete.undoinfo")); //$NON-NLS-1$

		composite.layout();
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// OK is the default button, so pressing Enter confirms the delete.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString("portfolio.dlg.trans.delete.title")); //$NON-NLS-1$
		newShell.setImages (Fonts.getShellImages());
	}
	
	@Override
	protected void okPressed() {
		// With undo on there is no extra warning: control falls straight through to
		// super.okPressed, which sets the OK code and closes.
		if (!undoChecked) { //we need to confirm deleting forever...
			List<String> lines = Messages.getStrings(new String[] { 
				"portfolio.dlg.trans.delete.confirm.1", //$NON-NLS-1$
				"portfolio.dlg.trans.delete.confirm.2", //$NON-NLS-1$
				"portfolio.dlg.trans.delete.confirm.3", //$NON-NLS-1$
				"portfolio.dlg.trans.delete.confirm.4", //$NON-NLS-1$
			});
			ConfirmDialog dlg = new ConfirmDialog(getShell(), SWT.ICON_WARNING, lines, SWT.SHEET);
			dlg.setOkLabel(Messages.getString("portfolio.dlg.trans.delete.confirm.ok"));
			dlg.setCancelLabel(Messages.getString("portfolio.dlg.trans.delete.confirm.cancel"));
			dlg.setWidthHint(getShell().getSize().x - 30);
			// An OK result switches undo back on, updates the checkbox, and keeps this dialog
			// open without closing; any other result goes on to close it.
			if (dlg.open() == Window.OK) {
				undoChecked = true;
				undoCheckBox.setSelection(true);
				return;
			}
		}
		// Reached when undo was on, or when the warning returned anything other than OK.
		super.okPressed();
	}
}
