/*
 * Orders transaction rows by signed adjusted total using compareWith. Equal adjusted totals are
 * then ordered by security in the base class.
 */
package app.portfolio;

class TotalAmountRatedComparator extends TransactionComparator {

    TotalAmountRatedComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s, TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getSignedAdjustedTotal().compareWith(item2.getSignedAdjustedTotal());
    }

}
