/*
 * Column showing the holding's total change percentage, read after casting the row to Holding;
 * other row types throw ClassCastException.
 */
package app.portfolio;

class TotalChangePercentColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalChangePercentColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalChangePercent();
  }
}
