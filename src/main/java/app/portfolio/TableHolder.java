package app.portfolio;

/**
 * A holdings table with its tab and what shows the table again once its columns are chosen.
 */
class TableHolder
{
    final PortfolioTab tab;
    final HoldingTable table;
    final Refreshable onChange;

    TableHolder(PortfolioTab tab, HoldingTable table, Refreshable onChange) {
        this.tab = tab;
        this.table = table;
        this.onChange = onChange;
    }

    HoldingTable getTable() {
        return table;
    }
}
