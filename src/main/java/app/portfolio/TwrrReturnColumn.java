/*
 * Column showing the holding's TWRR return once the holding has one; until then getValue hands a
 * PrefetchTwrrTask to TaskRunner.prefetch with the factory's provider and returns whatever that
 * call returns.
 */
package app.portfolio;

class TwrrReturnColumn extends ColumnBase {
  final ColumnFactory factory;

  TwrrReturnColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    if (holding.hasTwrrReturn()) {
      return holding.getTwrrReturn();
    }
    return TaskRunner.prefetch(this.factory.provider, holding, new PrefetchTwrrTask(
        this, holding));
  }
}
