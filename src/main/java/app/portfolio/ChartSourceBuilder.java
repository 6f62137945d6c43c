package app.portfolio;

import java.util.Comparator;

/**
 * Makes the rows' order for a chart from a stored sort, when no table is there to give it.
 */
class ChartSourceBuilder
{
    private TransactionColumn column;
    private SortOrder order = SortOrder.ASC;

    /** The stored sort: a column name and a direction name. */
    void setSort(String columnName, String orderName) {
        column = TransactionColumn.fromName(columnName);
        order = SortOrder.fromName(orderName);
    }

    Context getOptions() {
        return column == null ? null : new Context(column, order);
    }

    String getTitle() {
        return column == null ? "" : column.getLabel();
    }

    /** The rows in the tables' order for the sort; the filter and title are optional. */
    ItemSource<Transaction> build(PortfolioTables tables, RowFilter filter, String title, Context options) {
        Comparator<Object> order = HoldingTable.getOrder(tables.priceTable, options, tables.factory);
        ItemSource<Transaction> source = new ItemSource<Transaction>(order == null ? null : order::compare);
        source.setTitle(title);
        return source;
    }
}
