/*
 * On refresh, reapplies the panel's fundamentals column names and widths to whatever table the
 * tab's fundamentals table holder holds at that moment.
 */
package app.portfolio;

class FundamentalsRefreshHandler implements Refreshable {
  final PortfolioTab tab;

  FundamentalsRefreshHandler(final PortfolioTab tab) {
    this.tab = tab;
  }

  @Override
  public void refresh() {
    this.tab.applyColumns(this.tab.fundamentalsTableHolder.getTable(),
        PortfolioPanel.fundamentalsColumnNames,
        PortfolioPanel.fundamentalsColumnWidths);
  }
}
