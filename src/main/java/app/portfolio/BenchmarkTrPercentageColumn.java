package app.portfolio;

class BenchmarkTrPercentageColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkTrPercentageColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The benchmark's total return in percent, from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkTotalReturnPercent();
  }
}
