/*
 * Column showing the holding's normalized exchange rate from getExchangeRateNormalized, after
 * casting the row to Holding; other row types throw ClassCastException.
 */
package app.portfolio;

class ExchangeRateInvColumn extends ColumnBase {
  final ColumnFactory factory;

  ExchangeRateInvColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getExchangeRateNormalized();
  }
}
