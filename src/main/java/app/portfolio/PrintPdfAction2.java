/*
 * Menu action with the id printpdf. Running it asks the bound transactions view to export a PDF,
 * and the view does the rest.
 */
package app.portfolio;

public class PrintPdfAction2 extends ViewAction {

   
    @Override
    public void execute() {
        getPanel().exportPdf();
    }

    @Override
    public String getActionId() {
        return "printpdf"; //$NON-NLS-1$
    }

    public TransactionsView getPanel() {
        return (TransactionsView)view;
    }

    @Override
    public ReportTableView getView() {
        return getPanel();
    }

}
