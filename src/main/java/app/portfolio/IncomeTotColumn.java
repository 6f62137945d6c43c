package app.portfolio;

class IncomeTotColumn extends ColumnBase {
  final ColumnFactory factory;

  IncomeTotColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    // The income is returned once present; until then the cell gets the TaskRunner.prefetch
    // result.
    if (holding.hasIncomeTotal()) {
      return holding.getIncomeTotal();
    }
    return TaskRunner.prefetch(this.factory.provider, holding, new PrefetchIncomeTotTask(
        this, holding));
  }
}
