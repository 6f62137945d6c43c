/*
 * Column showing the holding's year-to-date change, read from the row after casting it to Holding.
 */
package app.portfolio;

class ChangeYtdColumn extends ColumnBase {
  final ColumnFactory factory;

  ChangeYtdColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getChangeYtd();
  }
}
