/*
 * Column whose cell shows the holding's days-held text from getHoldingDaysText, read after casting
 * the row to Holding.
 */
package app.portfolio;

class DaysHeldColumn extends ColumnBase {
  final ColumnFactory factory;

  DaysHeldColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getHoldingDaysText();
  }
}
