/*
 * Runnable that TwrrReturnColumn hands to TaskRunner.prefetch; run calls getTwrrReturn only for
 * its effect and drops the result.
 */
package app.portfolio;

class PrefetchTwrrTask implements Runnable {
  final Holding holding;
  final TwrrReturnColumn column;

  PrefetchTwrrTask(final TwrrReturnColumn column, final Holding holding) {
    this.column = column;
    this.holding = holding;
  }

  @Override
  public void run() {
    this.holding.getTwrrReturn();
  }
}
