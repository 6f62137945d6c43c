package app.portfolio;

class BenchmarkTrColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkTrColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The benchmark TR cell shows the holding's benchmark total return.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkTotalReturn();
  }
}
