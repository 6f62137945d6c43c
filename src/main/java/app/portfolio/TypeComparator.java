/*
 * Orders transaction rows by the localized message text of their type, so the order follows the
 * wording rather than the enum order. Ties fall back to ordering by security.
 */
package app.portfolio;

class TypeComparator extends TransactionComparator {

    TypeComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);
    
    }
    

    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return Messages.get(item1.getTransactionType()).compareTo(Messages.get(item2.getTransactionType()));
    }

}
