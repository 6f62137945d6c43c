/*
 * Orders transaction rows by description using StringUtil.compare. Rows with equal descriptions
 * are then ordered by security in the base class.
 */
package app.portfolio;

class DescriptionComparator extends TransactionComparator {

    DescriptionComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return StringUtil.compare(item1.getDescription(), item2.getDescription());
    }

}
