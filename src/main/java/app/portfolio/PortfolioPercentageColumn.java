/*
 * Column showing the holding's portfolio percentage as given by getPortfolioPercentage, after
 * casting the row to Holding.
 */
package app.portfolio;

class PortfolioPercentageColumn extends ColumnBase {
  final ColumnFactory factory;

  PortfolioPercentageColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getPortfolioPercentage();
  }
}
