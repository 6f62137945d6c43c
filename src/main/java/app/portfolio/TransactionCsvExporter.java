package app.portfolio;

import java.util.List;

/**
 * Writes a portfolio's transactions as the table shows them: its columns, in its order.
 */
public class TransactionCsvExporter extends FileExporter<TransactionModel>
{
    private final TransactionsView view;

    public TransactionCsvExporter(TransactionsView view, List<TransactionModel> items, RowSorter<?> sorter, ColumnProvider columns) {
        super(items, sorter, columns);
        this.view = view;
    }

    @Override
    public List<TransactionColumn> getColumns(ReportSection section) {
        return ColumnSettings.getColumns(view.table);
    }

    @Override
    public boolean needsSnapshot(ReportSection section) {
        return false;
    }
}
