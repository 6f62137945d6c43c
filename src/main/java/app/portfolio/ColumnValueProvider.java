package app.portfolio;

import com.sme.base.Currency;

/**
 * A column of the transactions table: the value of an entry's cell and the currency it shows in.
 */
public abstract class ColumnValueProvider extends ColumnBase
{
    protected ColumnValueProvider(TransactionColumn column) {
        super(column);
    }

    public abstract Object getValue(TransactionModel row);

    @Override
    public Object getValue(Row row) {
        return getValue((TransactionModel) row);
    }

    /** The entry's own currency, unless the column shows another. */
    protected Currency getDisplayCurrency(SortableRow row) {
        return ((TransactionModel) row).getCurrency();
    }

    @Override
    protected Currency fetchBase(SortableRow row) {
        return getDisplayCurrency(row);
    }
}
