package app.portfolio;

class PrefetchIncomeTotTask implements Runnable {
  final Holding holding;
  final IncomeTotColumn column;

  PrefetchIncomeTotTask(final IncomeTotColumn column, final Holding holding) {
    this.column = column;
    this.holding = holding;
  }

  /**
   * Calls getIncomeTotal only for its effect; the result is dropped.
   */
  @Override
  public void run() {
    this.holding.getIncomeTotal();
  }
}
