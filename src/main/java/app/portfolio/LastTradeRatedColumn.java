package app.portfolio;

class LastTradeRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  LastTradeRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The cell value comes from the holding's cost value.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getCostValue();
  }
}
