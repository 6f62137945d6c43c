/*
 * Deletes the transactions selected in the transactions view once the user confirms in a dialog.
 * It then resets, reloads and redraws the view's model so that the table matches the portfolio.
 */
package app.portfolio;

import org.eclipse.jface.window.Window;

import com.sme3.ui.main.MainWindow;

public class DeleteAction2 extends ViewAction {


    @Override
    public void execute() {

        TransactionModel[] transactions = getPanel().getSelectedTransactions();
        // A null or empty selection returns before any dialog is built, so the dialog always
        // receives at least one transaction.
        if (transactions == null || transactions.length == 0)
            return;
        
        DeleteTransactionDialog dlg = 
            new DeleteTransactionDialog(MainWindow.getShell(), getPanel(), transactions);
        
        if (dlg.showDialog() == Window.OK) {
            // The undo checkbox selects removeTransactions, which undoes their effects. Otherwise the
            // transactions go through deleteTransactions with null and false.
            if (dlg.isUndoChecked()) {
                getPanel().getPortfolio().removeTransactions(transactions);
            } else {
                getPanel().getPortfolio().deleteTransactions(transactions, null, false);
            }
            // The reset, reload and redraw run in this order after either branch, so the table
            // shows the portfolio's transactions as they are after the change.
            getPanel().getModel().reset();
            getPanel().getModel().reload();
            getPanel().getModel().redraw();
        }
    }

    @Override
    public String getActionId() {
        return "transdelete"; //$NON-NLS-1$
    }

    public TransactionsView getPanel() {
        return (TransactionsView)view;
    }

    @Override
    public ReportTableView getView() {
        return getPanel();
    }

}
