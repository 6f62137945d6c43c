/*
 * Column showing the holding's rated total change percentage from getTotalChangePercentRated, read
 * after casting the row to Holding; other row types throw ClassCastException.
 */
package app.portfolio;

class TotalChangePercentRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalChangePercentRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalChangePercentRated();
  }
}
