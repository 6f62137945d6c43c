/*
 * Moves the selected transactions to another portfolio of the same owner, chosen in a transfer
 * dialog set to move mode. The chosen target and option are then passed to the view's
 * moveSelectedTo.
 */
package app.portfolio;

import org.eclipse.jface.window.Window;

import com.sme3.ui.main.MainWindow;

public class MoveToAction2 extends ViewAction {

    
    @Override
    public void execute() {
        TransferDialog dlg = new TransferDialog(MainWindow.getShell());
        dlg.setTargets(this.getPanel().getPortfolio().getOwner().getPortfolios());
        dlg.setReportType(ReportType.TRANSACTIONS);
        dlg.setMode(TransferMode.MOVE);
        TransactionModel[] transactions = getPanel().getSelectedTransactions();
        // Conversion is offered if at least one selected transaction has a related transaction in
        // the owner's data. For example, with three selected rows where only the second has one,
        // allowConvert still ends up true, because the loop never resets it.
        boolean allowConvert = false;
        for(TransactionModel t: transactions) {
            if (getPanel().getPortfolio().getOwner().findRelated(t) != null) {
                allowConvert = true;
            }
        }
        dlg.setAllowConvert(allowConvert);
        
        // The move runs only when the dialog returns OK.
        if (dlg.showDialog() == Window.OK) {
            getPanel().moveSelectedTo(dlg.getTarget(), dlg.getOption());
        }
    }

    @Override
    public String getActionId() {
        return "transmoveto"; //$NON-NLS-1$
    }

    public TransactionsView getPanel() {
        return (TransactionsView)view;
    }

    @Override
    public ReportTableView getView() {
        return getPanel();
    }

}
