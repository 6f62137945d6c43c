/*
 * Visitor used by SummaryReport.drawSection: every visited SortableRow is added to the table as
 * one row, laid out by the column list given as rows.
 */
package app.portfolio;

import java.util.List;

class TransactionRowsCallback implements ItemVisitor {
    final SummaryReport report;
    final PdfTable table;
    final List rows;

    TransactionRowsCallback( SummaryReport report, PdfTable table, List rows ) {
        this.report = report;
        this.table = table;
        this.rows = rows;
    }

    @Override
    public void visit( SortableRow item ) {
        table.addRow( rows, item );
    }
}
