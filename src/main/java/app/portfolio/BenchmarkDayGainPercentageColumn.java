/*
 * Column whose cell value is the holding's benchmark day gain percentage; getValue casts each row
 * to Holding, so a row of another type throws ClassCastException.
 */
package app.portfolio;

class BenchmarkDayGainPercentageColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkDayGainPercentageColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * Benchmark day gain percentage comes from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkDayGainPercent();
  }
}
