/*
 * Column showing the holding's buy price, read by casting each row to Holding; a row of another
 * type throws ClassCastException.
 */
package app.portfolio;

class BuyPriceColumn extends ColumnBase {
  final ColumnFactory factory;

  BuyPriceColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBuyPrice();
  }
}
