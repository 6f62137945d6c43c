/*
 * Orders transaction rows by signed total using compareWith. When totals are equal, the base class
 * falls back to comparing by security.
 */
package app.portfolio;

class TotalAmountComparator extends TransactionComparator {

    TotalAmountComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s, TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getSignedTotal().compareWith(item2.getSignedTotal());
    }

}
