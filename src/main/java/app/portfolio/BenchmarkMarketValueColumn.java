/*
 * Column showing the holding's benchmark market value; getValue casts the row to Holding, so any
 * other row type throws ClassCastException.
 */
package app.portfolio;

class BenchmarkMarketValueColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkMarketValueColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * Benchmark market value comes from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkMarketValue();
  }
}
