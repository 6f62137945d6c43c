/*
 * Column showing the holding's CAGR return, read straight from the row after casting it to
 * Holding.
 */
package app.portfolio;

class CagrReturnColumn extends ColumnBase {
  final ColumnFactory factory;

  CagrReturnColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getCagrReturn();
  }
}
