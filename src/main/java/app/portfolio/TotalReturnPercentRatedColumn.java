/*
 * Column showing the holding's rated total return percentage from getTotalReturnPercentRated, read
 * after casting the row to Holding; other row types throw ClassCastException.
 */
package app.portfolio;

class TotalReturnPercentRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalReturnPercentRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalReturnPercentRated();
  }
}
