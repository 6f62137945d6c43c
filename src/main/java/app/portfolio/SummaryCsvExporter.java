/*
 * Writes CSV in two parts through the same FileWriter: the label and value rows given to the
 * constructor, each written as one row, and then, only when there are transactions, the inherited
 * transaction output. The column list is fixed at construction and returned for any section, and
 * no snapshot is ever asked for.
 */
package app.portfolio;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a report as CSV: its label and value rows, then a blank line and its transactions under
 * a header of their columns.
 */
public class SummaryCsvExporter extends FileExporter<TransactionModel>
{
    private final List<String[]> rows;

    private final List<TransactionColumn> columns;

    public SummaryCsvExporter(List<String[]> rows, List<TransactionModel> records, List<TransactionColumn> columns, ColumnProvider cells) {
        super(records, null, cells);
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public List<TransactionColumn> getColumns(ReportSection section) {
        return columns;
    }

    @Override
    public boolean needsSnapshot(ReportSection section) {
        return false;
    }

    @Override
    public void write(FileWriter out, List<TransactionColumn> header, ExportFormat fmt, ReportSection section, boolean formatted) throws IOException {
        ReportWriter writer = new ReportWriter(out, fmt);
        for (String[] row : rows) {
            writer.writeRow(Arrays.asList(row));
        }
        // With no transactions, the blank separator row and the inherited header are both skipped,
        // so the file ends after the last label row.
        if (!items.isEmpty()) {
            writer.writeRow(Arrays.asList());
            super.write(out, header, fmt, section, formatted);
        }
    }
}
