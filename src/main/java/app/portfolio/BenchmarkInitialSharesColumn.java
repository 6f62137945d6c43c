/*
 * Column showing the holding's benchmark initial shares; the row passed to getValue must be a
 * Holding, or the cast throws ClassCastException.
 */
package app.portfolio;

class BenchmarkInitialSharesColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkInitialSharesColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * Benchmark initial shares come from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkInitialShares();
  }
}
