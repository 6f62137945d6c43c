/*
 * A report action named "printpdf" that casts its owner to SummaryListener and asks it to print a
 * PDF; that owner is also its target.
 */
package app.portfolio;

public class PrintPdfAction extends ReportAction {

    @Override
    public void run() {
        getReport().printPdf();
    }

    @Override
    public String getName() {
        return "printpdf";
    }

    public SummaryListener getReport() {
        return (SummaryListener)owner;
    }

    @Override
    public ActionTarget getTarget() {
        return getReport();
    }
}
