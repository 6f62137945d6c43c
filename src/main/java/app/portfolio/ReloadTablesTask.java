/*
 * Calls restoreColumns on the tab's price table first and its fundamentals table second, each with
 * the panel's matching static column name and width arrays.
 */
package app.portfolio;

class ReloadTablesTask implements Runnable {
  final PortfolioTab tab;

  ReloadTablesTask(final PortfolioTab tab) {
    this.tab = tab;
  }

  @Override
  public void run() {
    this.tab.restoreColumns(this.tab.priceTable, PortfolioPanel.priceColumnNames,
        PortfolioPanel.priceColumnWidths);
    this.tab.restoreColumns(this.tab.fundamentalsTable,
        PortfolioPanel.fundamentalsColumnNames, PortfolioPanel.fundamentalsColumnWidths);
  }
}
