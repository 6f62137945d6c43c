/*
 * Column showing the holding's rated change value, overriding fetchBase so each row's base
 * currency is the base currency of the holding's account; both methods cast the row to Holding.
 */
package app.portfolio;

import com.sme.base.Currency;

class ChangeValueRatedColumn extends ColumnBase {
  final ColumnFactory factory;

  ChangeValueRatedColumn(final ColumnFactory factory,
      final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getChangeValueRated();
  }

  @Override
  protected Currency fetchBase(final SortableRow sortableRow) {
    Holding holding = (Holding) sortableRow;
    return holding.getAccount().getBaseCurrency();
  }
}
