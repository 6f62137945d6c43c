/*
 * Column showing the name of the account the holding belongs to, read after casting the row to
 * Holding.
 */
package app.portfolio;

class PortfolioNameColumn extends ColumnBase {
  final ColumnFactory factory;

  PortfolioNameColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getAccountName();
  }
}
