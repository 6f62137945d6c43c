/*
 * Column showing the holding's signed quantity, read after casting the row to Holding; other row
 * types throw ClassCastException.
 */
package app.portfolio;

class SharesColumn extends ColumnBase {
  final ColumnFactory factory;

  SharesColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getSignedQuantity();
  }
}
