/*
 * Column showing the holding's IRR return once the holding has one; until then getValue hands a
 * PrefetchIrrTask to TaskRunner.prefetch with the factory's provider and returns whatever that
 * call returns.
 */
package app.portfolio;

class IrrReturnColumn extends ColumnBase {
  final ColumnFactory factory;

  IrrReturnColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    if (holding.hasIrrReturn()) {
      return holding.getIrrReturn();
    }
    return TaskRunner.prefetch(this.factory.provider, holding, new PrefetchIrrTask(
        this, holding));
  }
}
