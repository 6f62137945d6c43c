/*
 * Column whose cell shows the holding's months text from getHoldingMonthsText, read after casting
 * the row to Holding.
 */
package app.portfolio;

class WeekdaysHeldColumn extends ColumnBase {
  final ColumnFactory factory;

  WeekdaysHeldColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getHoldingMonthsText();
  }
}
