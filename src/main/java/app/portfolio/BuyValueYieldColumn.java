/*
 * Column showing the holding's buy value yield; getValue casts the row to Holding, so other row
 * types throw ClassCastException.
 */
package app.portfolio;

class BuyValueYieldColumn extends ColumnBase {
  final ColumnFactory factory;

  BuyValueYieldColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBuyValueYield();
  }
}
