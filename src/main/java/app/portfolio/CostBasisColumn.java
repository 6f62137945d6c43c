package app.portfolio;

class CostBasisColumn extends ColumnBase {
  final ColumnFactory factory;

  CostBasisColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The trade costs, read straight from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTradeCosts();
  }
}
