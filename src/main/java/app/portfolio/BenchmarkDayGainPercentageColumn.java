package app.portfolio;

class BenchmarkDayGainPercentageColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkDayGainPercentageColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * Benchmark day gain percentage comes from the holding's sixth metrics value.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getMetricsValueSix();
  }
}
