/*
 * Opens details for the first selected holding. A grouped Portfolio entry gets the group dialog,
 * and summary or total rows get nothing. Any other holding opens the transaction dialog on its
 * last transaction, after its note is merged into that transaction's comment.
 */
package app.portfolio;

public class ItemDetailsAction extends ViewAction {

	public ItemDetailsAction() {
		super();
	}

	public ItemDetailsAction(ActionSet<?> actionSet) {
		super(true);
		setActionSet(actionSet);
	}

	@Override
	public void run() {
		Holding[] items = ((PortfolioPanel) target).getSelectedItems();
		if (items.length > 0) {
			Holding item = items[0];
			if (item instanceof Portfolio) {
				PortfolioGroupDialog d = new PortfolioGroupDialog(App.getShell(), (PortfolioPanel) target, (Portfolio) item);
				d.open();
				return;
			}

			if ((item instanceof SummaryRow) || (item instanceof TotalRow)) {
				return;
			}

			TransactionModel txn = item.getLastTransaction();
			if (txn != null) {
				mergeNotes(item, txn);
				TransactionDialog dialog = new TransactionDialog(App.getShell(), (PortfolioPanel) target, txn, txn.getType());
				dialog.open();
			}
		}
	}

	// Copies the holding's note into the transaction comment, prepending it to an existing comment
	protected void mergeNotes(Holding item, TransactionModel txn) {
		// A null or empty note, or a note equal to the comment, leaves both unchanged.
		if ((item.getNote() == null) || (item.getNote().equals(""))) {
			return;
		}
		if (txn == null) {
			return;
		}

		if ((txn.getComment() == null) || (txn.getComment().equals(""))) {
			txn.setComment(item.getNote());
		} else {
			if (txn.getComment().equals(item.getNote())) {
				return;
			}
			// Example: note A and comment B give the comment A, a line of four dashes, then B;
			// only this branch also writes the merged text back as the note.
			txn.setComment(item.getNote() + "\n----\n" + txn.getComment());
			item.setNote(txn.getComment());
		}
	}

	@Override
	public String getId() {
		return "portfolioitemdetails";
	}

}
