package app.portfolio;

/**
 * The last price, in the holding's currency.
 */
class LastTradeColumn extends ColumnBase {
  LastTradeColumn(final TransactionColumn column) {
    super(column);
  }

  /**
   * The cash, total and blank rows have no price of their own.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    if (holding.getRowType().getValue() < 0) {
      return null;
    }
    return holding.getLastTrade();
  }
}
