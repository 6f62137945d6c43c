package app.portfolio;

/**
 * The summary report's view: told when its groups open or close, and asked to write itself as CSV
 * (exportCsv, export) or PDF (printPdf, print).
 */
public interface SummaryListener extends Report, ActionTarget
{
    void changed();

    void exportCsv();

    void printPdf();

    void export();

    void print();
}
