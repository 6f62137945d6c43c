/*
 * Column showing the holding's rated total value, overriding fetchBase so each row's base currency
 * comes from the account behind the holding; both methods cast the row to Holding.
 */
package app.portfolio;

import com.sme.base.Currency;

class TotalValueRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalValueRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalValueRated();
  }

  @Override
  protected Currency fetchBase(final SortableRow sortableRow) {
    Holding holding = (Holding) sortableRow;
    return holding.getAccount().getBaseCurrency();
  }
}
