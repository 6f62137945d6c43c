/*
 * Column showing the holding's total value without cash, from getTotalValueNoCash, read after
 * casting the row to Holding.
 */
package app.portfolio;

class TotalValueNoCashColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalValueNoCashColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalValueNoCash();
  }
}
