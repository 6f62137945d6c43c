/*
 * Column showing the holding's rated total change, overriding fetchBase so each row's base
 * currency is the base currency of the holding's account; both methods cast the row to Holding.
 */
package app.portfolio;

import com.sme.base.Currency;

class TotalChangeRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  TotalChangeRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getTotalChangeRated();
  }

  @Override
  protected Currency fetchBase(final SortableRow sortableRow) {
    Holding holding = (Holding) sortableRow;
    return holding.getAccount().getBaseCurrency();
  }
}
