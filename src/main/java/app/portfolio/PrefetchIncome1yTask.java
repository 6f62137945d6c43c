package app.portfolio;

class PrefetchIncome1yTask implements Runnable {
  final Holding holding;
  final Income1yColumn column;

  PrefetchIncome1yTask(final Income1yColumn column, final Holding holding) {
    this.column = column;
    this.holding = holding;
  }

  /**
   * Calls getIncome1y only for its effect; the result is dropped.
   */
  @Override
  public void run() {
    this.holding.getIncome1y();
  }
}
