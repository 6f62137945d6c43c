/*
 * Builds context-menu actions for a transactions view from its current table selection. The
 * constructor marks the list dynamic with this builder as provider. setView must supply a
 * TransactionsView before buildActions runs. Each build appends items in a fixed order: details
 * for a single row, then copy, move and delete for any selection, then export and print.
 */
package app.portfolio;

/**
 * Creates the actions for transaction views
 *
 */
public class TransactionActionsBuilder implements ActionProvider, ViewAware {

	protected ActionList actionList;
	protected TransactionsView view;

	public TransactionActionsBuilder() {
		actionList = new ActionList();
		actionList.setDynamic(true);
		actionList.setProvider(this);
	}

	public void setView(SortableView<?> rv) {
		// Any SortableView that is not a TransactionsView makes this cast throw
		// ClassCastException.
		view = (TransactionsView) rv;
	}

	/**
	 * @see ActionProvider#getActions()
	 */
	@Override
	public ActionList getActions() {
		return actionList;
	}

	/**
	 * @see ActionProvider#buildActions(ActionContext)
	 */
	@Override
	public void buildActions(ActionContext actionContext) {

		// get the selection
		TransactionModel[] trs = view.getSelectedTransactions();

		// if there is selection for one transaction, add actions
		if (trs.length == 1) {
			// Only a selection of exactly one row adds the details action and its separator. A
			// two-row selection gets just the copy, move and delete group below.
			ShowDetailsAction showDetails = new ShowDetailsAction();
			showDetails.setView(view);
			actionList.add(showDetails);
			actionList.add(new SeparatorItem());
		}

		// if we have selection, add actions
		if (trs.length > 0) {
			CopyToAction2 copyAction = new CopyToAction2();
			copyAction.setView(view);
			actionList.add(copyAction);
			MoveToAction2 moveAction = new MoveToAction2();
			moveAction.setView(view);
			actionList.add(moveAction);
			actionList.add(new SeparatorItem());
			DeleteAction2 deleteAction = new DeleteAction2();
			deleteAction.setView(view);
			actionList.add(deleteAction);
			actionList.add(new SeparatorItem());
		}

		// Export and print are appended on every build, including when no row is selected.
		ExportCsvAction2 exportAction = new ExportCsvAction2();
		exportAction.setView(view);
		actionList.add(exportAction);
		PrintPdfAction2 printAction = new PrintPdfAction2();
		printAction.setView(view);
		actionList.add(printAction);
	}

}
