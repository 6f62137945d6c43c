/*
 * Runnable that IrrReturnColumn hands to TaskRunner.prefetch; run calls getIrrReturn only for its
 * effect and drops the result.
 */
package app.portfolio;

class PrefetchIrrTask implements Runnable {
  final Holding holding;
  final IrrReturnColumn column;

  PrefetchIrrTask(final IrrReturnColumn column, final Holding holding) {
    this.column = column;
    this.holding = holding;
  }

  @Override
  public void run() {
    this.holding.getIrrReturn();
  }
}
