package app.portfolio;

class BuyValueColumn extends ColumnBase {
  final ColumnFactory factory;

  BuyValueColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The buy value, the same value that BuyValueComparator sorts on.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBuyValue();
  }
}
