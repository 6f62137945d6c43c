/*
 * Column whose cell value is the holding's benchmark day gain; getValue casts the row to Holding,
 * so any other row type throws ClassCastException.
 */
package app.portfolio;

class BenchmarkDayGainColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkDayGainColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * Benchmark day gain comes from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkDayGain();
  }
}
