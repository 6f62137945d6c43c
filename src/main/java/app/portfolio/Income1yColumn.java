package app.portfolio;

class Income1yColumn extends ColumnBase {
  final ColumnFactory factory;

  Income1yColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    // The income is returned once present; until then the cell gets the TaskRunner.prefetch
    // result.
    if (holding.hasIncome1y()) {
      return holding.getIncome1y();
    }
    return TaskRunner.prefetch(this.factory.provider, holding, new PrefetchIncome1yTask(
        this, holding));
  }
}
