/*
 * On refresh, reapplies the panel's price column names and widths to whatever table the tab's
 * price table holder holds at that moment.
 */
package app.portfolio;

class PricesRefreshHandler implements Refreshable {
  final PortfolioTab tab;

  PricesRefreshHandler(final PortfolioTab tab) {
    this.tab = tab;
  }

  @Override
  public void refresh() {
    this.tab.applyColumns(this.tab.priceTableHolder.getTable(),
        PortfolioPanel.priceColumnNames, PortfolioPanel.priceColumnWidths);
  }
}
