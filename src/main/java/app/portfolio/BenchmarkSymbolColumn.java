package app.portfolio;

class BenchmarkSymbolColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkSymbolColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The benchmark symbol cell shows the holding's benchmark symbol.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBenchmarkSymbol();
  }
}
