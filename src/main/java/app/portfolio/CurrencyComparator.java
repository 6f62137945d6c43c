/*
 * Orders transaction rows by currency through the currency's compareTo. Equal currencies are then
 * ordered by security in the base class.
 */
package app.portfolio;

class CurrencyComparator extends TransactionComparator {

    CurrencyComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getCurrency().compareTo(item2.getCurrency());
    }

}
