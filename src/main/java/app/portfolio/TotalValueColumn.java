package app.portfolio;

class TotalValueColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalValueColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The market value, the same value that TotalValueComparator sorts on.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalValue();
  }
}
