/*
 * A report action named "exportcsv" that casts its owner to SummaryListener and asks it to export
 * CSV; that same owner is also its target.
 */
package app.portfolio;

public class ExportCsvAction extends ReportAction {

    @Override
    public void run() {
        getReport().exportCsv();
    }

    @Override
    public String getName() {
        return "exportcsv";
    }

    public SummaryListener getReport() {
        return (SummaryListener)owner;
    }

    @Override
    public ActionTarget getTarget() {
        return getReport();
    }
}
