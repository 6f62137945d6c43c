/*
 * Opens the transaction dialog for the first selected row in the transactions view, working
 * against that view's portfolio. A null or empty selection does nothing, and any rows after the
 * first are ignored.
 */
package app.portfolio;

import com.sme3.ui.main.MainWindow;

public class ShowDetailsAction extends ViewAction {

    
    @Override
    public void execute() {
        
        TransactionModel[] transactions = getPanel().getSelectedTransactions();
       
        if (transactions == null || transactions.length == 0) {
            return;
        }
            
        // open details dialog for the first transaction
        TransactionModel transaction = transactions[0];
        TransactionType2 type = transaction.getTransactionType();
        // Interest in or out that carries a symbol opens with type DIVIDEND, so a security-linked
        // interest row gets the dividend form. Interest without a symbol, and every other type,
        // keeps its own type.
        if ((type == TransactionType2.INTEREST_IN || type == TransactionType2.INTEREST_OUT) && !StringUtil.isEmpty(transaction.getSymbol()))
            type = TransactionType2.DIVIDEND;
        new TransactionDialog(MainWindow.getShell(),
                    getPanel().getPortfolio(), transaction, type).open();
            

    }

    @Override
    public String getActionId() {
        return "transshowdetails"; //$NON-NLS-1$
    }

    public TransactionsView getPanel() {
        return (TransactionsView)view;
    }

    @Override
    public ReportTableView getView() {
        return getPanel();
    }

}
