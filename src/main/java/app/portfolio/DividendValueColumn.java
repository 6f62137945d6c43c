/*
 * Column showing the holding's dividend value; getValue casts the row to Holding, so other row
 * types throw ClassCastException.
 */
package app.portfolio;

class DividendValueColumn extends ColumnBase {
  final ColumnFactory factory;

  DividendValueColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getDividendValue();
  }
}
