/*
 * Orders transaction rows by dividend shares affected using compareWith. Equal values fall back to
 * ordering by security in the base class.
 */
package app.portfolio;

class SharesAffectedComparator extends TransactionComparator {

    SharesAffectedComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getDivSharesAffected().compareWith(item2.getDivSharesAffected());
    }

}
