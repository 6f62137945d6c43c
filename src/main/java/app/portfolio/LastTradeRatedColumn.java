package app.portfolio;

class LastTradeRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  LastTradeRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The cell value comes from the holding's current price at its rate.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getCurrentPriceAtRate();
  }
}
