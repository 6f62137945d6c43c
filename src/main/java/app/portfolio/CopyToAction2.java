package app.portfolio;

import org.eclipse.jface.window.Window;

import com.sme3.ui.main.MainWindow;

public class CopyToAction2 extends ViewAction {

    
    @Override
    public void execute() {
        // Every portfolio of the same owner is offered as a copy target. The copy runs only when
        // the dialog returns OK.
        TransferDialog dlg = new TransferDialog(MainWindow.getShell());
        dlg.setTargets(this.getPanel().getPortfolio().getOwner().getPortfolios());
        dlg.setReportType(ReportType.TRANSACTIONS);
        dlg.setMode(TransferMode.COPY);
        if (dlg.showDialog() == Window.OK) {
            getPanel().copySelectedTo(dlg.getTarget(), dlg.getOption());
        }

    }

    @Override
    public String getActionId() {
        return "transcopyto"; //$NON-NLS-1$
    }

    public TransactionsView getPanel() {
        return (TransactionsView)view;
    }

    @Override
    public ReportTableView getView() {
        return getPanel();
    }

}
