/*
 * Orders transaction rows by dividend per share using compareWith. Ties are broken by security in
 * the base class.
 */
package app.portfolio;

class DividendAmountComparator extends TransactionComparator {

    DividendAmountComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getDivPerShare().compareWith(item2.getDivPerShare());
    }

}
