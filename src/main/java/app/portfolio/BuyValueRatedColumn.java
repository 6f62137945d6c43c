package app.portfolio;

import com.sme.base.Currency;

class BuyValueRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  BuyValueRatedColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The buy value at the exchange rate.
   */
  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getBuyValueRated();
  }

  /**
   * Rated values are in the account's base currency.
   */
  @Override
  protected Currency fetchBase(final SortableRow sortableRow) {
    Holding holding = (Holding) sortableRow;
    return holding.getAccount().getBaseCurrency();
  }
}
