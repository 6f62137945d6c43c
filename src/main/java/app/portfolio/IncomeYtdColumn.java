package app.portfolio;

class IncomeYtdColumn extends ColumnBase {
  final ColumnFactory factory;

  IncomeYtdColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    // The income is returned once present; until then the cell gets the TaskRunner.prefetch
    // result.
    if (holding.hasIncomeYtd()) {
      return holding.getIncomeYtd();
    }
    return TaskRunner.prefetch(this.factory.provider, holding, new PrefetchIncomeYtdTask(
        this, holding));
  }
}
