package app.portfolio;

class PrefetchIncomeYtdTask implements Runnable {
  final Holding holding;
  final IncomeYtdColumn column;

  PrefetchIncomeYtdTask(final IncomeYtdColumn column, final Holding holding) {
    this.column = column;
    this.holding = holding;
  }

  /**
   * Calls getIncomeYtd only for its effect; the result is dropped.
   */
  @Override
  public void run() {
    this.holding.getIncomeYtd();
  }
}
