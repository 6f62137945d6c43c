package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * The holdings view of a portfolio: the Prices and Fundamentals tables, their columns and their
 * shared sort. The rows are the panel's tree model's; both tables show them in the same order.
 */
class PortfolioTab
{
    final PortfolioPanel panel;

    /** the portfolio's preferences */
    final PanelSettings settings;

    /** makes the tables' columns */
    final ColumnFactory factory;

    HoldingTable priceTable;
    HoldingTable fundamentalsTable;
    TableHolder priceTableHolder;
    TableHolder fundamentalsTableHolder;

    /** the tables' columns in the order shown */
    List<Column> priceColumns = new ArrayList<Column>();
    List<Column> fundamentalsColumns = new ArrayList<Column>();

    /** the sort of both tables; null keeps the portfolio's order */
    Context sort;

    /** whether a header click sorts */
    boolean sortable;

    /** whether the tables show the rows */
    boolean active;

    RowFilter filter;

    PortfolioTab(PortfolioPanel panel) {
        this.panel = panel;
        this.settings = panel.settings;
        this.factory = new ColumnFactory(panel);
    }

    /** Builds a table's columns from the stored names and widths and shows its rows again; a table closed meanwhile is left. */
    void applyColumns(HoldingTable table, ColumnSetKey namesKey, ColumnSetKey widthsKey) {
        if (table.getControl().isDisposed()) {
            return;
        }
        setColumns(table, (String[]) panel.loadSetting(namesKey).getValues(),
                (Integer[]) panel.loadSetting(widthsKey).getValues(), namesKey, widthsKey);
        fill(table);
    }

    void restoreColumns(HoldingTable table, ColumnSetKey namesKey, ColumnSetKey widthsKey) {
        applyColumns(table, namesKey, widthsKey);
    }

    /**
     * An unknown name or one the factory makes no column for is skipped, and its width with it,
     * so the other widths stay with their names.
     */
    void setColumns(HoldingTable table, String[] names, Integer[] widths, ColumnSetKey namesKey, ColumnSetKey widthsKey) {
        List<Column> columns = new ArrayList<Column>();
        List<Integer> sizes = new ArrayList<Integer>();
        for (int i = 0; i < names.length; i++) {
            TransactionColumn key = TransactionColumn.fromName(names[i]);
            Column column = key == null ? null : factory.createColumn(key);
            if (column == null) {
                continue;
            }
            columns.add(column);
            sizes.add(widths != null && i < widths.length ? widths[i] : null);
        }
        table.setColumns(columns, sizes, namesKey, widthsKey);
        orderChanged(table);
    }

    /** A table's columns were resized or moved: their names and widths are stored in their new order. */
    void saveLayout(HoldingTable table) {
        panel.saveColumnSettings(new ColumnSetting(table.getColumnNames()), new ColumnSetting(table.getColumnWidths()),
                table.namesKey, table.widthsKey);
        orderChanged(table);
    }

    private void orderChanged(HoldingTable table) {
        if (table == priceTable) {
            priceColumns = table.getColumns();
        } else {
            fundamentalsColumns = table.getColumns();
        }
    }

    /** Sorts both tables by the column, reversing the direction when it is the column sorted by; the sort is stored. */
    void sortBy(TransactionColumn column) {
        SortOrder order = sort != null && sort.getColumn() == column && sort.getOrder() == SortOrder.ASC
                ? SortOrder.DESC : SortOrder.ASC;
        sort = new Context(column, order);
        panel.setPreference(panel.getSortColumn(), column.name());
        panel.setPreference(panel.getSortDirection(), order.name());
        refreshData();
    }

    /** Shows the rows of the tree model again in both tables. */
    void refreshData() {
        if (priceTable != null) {
            fill(priceTable);
            fill(fundamentalsTable);
        }
    }

    private void fill(HoldingTable table) {
        if (active && !table.getControl().isDisposed()) {
            table.setRows(panel.getHoldings(), sort, filter);
        }
    }
}
