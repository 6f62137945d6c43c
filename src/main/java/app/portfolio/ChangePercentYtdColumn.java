/*
 * Column showing the holding's year-to-date change percentage, read from the row after casting it
 * to Holding.
 */
package app.portfolio;

class ChangePercentYtdColumn extends ColumnBase {
  final ColumnFactory factory;

  ChangePercentYtdColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getChangePercentYtd();
  }
}
