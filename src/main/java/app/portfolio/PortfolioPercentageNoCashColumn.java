/*
 * Column showing the holding's portfolio percentage without cash, from
 * getPortfolioPercentageNoCash, after casting the row to Holding.
 */
package app.portfolio;

class PortfolioPercentageNoCashColumn extends ColumnBase {
  final ColumnFactory factory;

  PortfolioPercentageNoCashColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getPortfolioPercentageNoCash();
  }
}
