/*
 * Column showing the holding's exchange rate as returned by getRate, after casting the row to
 * Holding; other rows throw ClassCastException.
 */
package app.portfolio;

class ExchangeRateColumn extends ColumnBase {
  final ColumnFactory factory;

  ExchangeRateColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getRate();
  }
}
