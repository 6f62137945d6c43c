/*
 * Orders transaction rows by signed adjusted amount using compareWith. Rows that compare equal are
 * then ordered by security in the base class.
 */
package app.portfolio;

class RatedAmountComparator extends TransactionComparator {

    RatedAmountComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getSignedAdjustedAmount().compareWith(item2.getSignedAdjustedAmount());
    }

}
