/*
 * Orders transaction rows by their cash-affected value using its compareTo. Rows that compare
 * equal are then ordered by security in the base class.
 */
package app.portfolio;

class CashAffectedComparator extends TransactionComparator {

    CashAffectedComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getCashAffected().compareTo(item2.getCashAffected());
    }

}
