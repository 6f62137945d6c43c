/*
 * Column showing the holding's total change, read after casting the row to Holding; other row
 * types throw ClassCastException.
 */
package app.portfolio;

class TotalChangeColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalChangeColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalChange();
  }
}
