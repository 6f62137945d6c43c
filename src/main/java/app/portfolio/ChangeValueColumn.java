package app.portfolio;

class ChangeValueColumn extends ColumnBase {
  final ColumnFactory factory;

  ChangeValueColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The day's change in value, in the holding's currency.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getChangeValue();
  }
}
