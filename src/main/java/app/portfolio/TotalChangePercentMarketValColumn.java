/*
 * Column whose cell value is getTotalChangePercentMarketVal of the holding, read after casting the
 * row to Holding; other row types throw ClassCastException.
 */
package app.portfolio;

class TotalChangePercentMarketValColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalChangePercentMarketValColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalChangePercentMarketVal();
  }
}
