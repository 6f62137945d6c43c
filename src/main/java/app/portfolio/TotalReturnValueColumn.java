/*
 * Column showing the holding's total return value, read after casting the row to Holding; other
 * row types throw ClassCastException.
 */
package app.portfolio;

class TotalReturnValueColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalReturnValueColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalReturnValue();
  }
}
