/*
 * Column showing the holding's cost basis per share, read after casting the row to Holding; other
 * row types throw ClassCastException.
 */
package app.portfolio;

class CostBasisPerShareColumn extends ColumnBase {
  final ColumnFactory factory;

  CostBasisPerShareColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getCostBasisPerShare();
  }
}
