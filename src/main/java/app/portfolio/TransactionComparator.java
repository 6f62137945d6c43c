package app.portfolio;

/**
 * Base class for the transaction column comparators. Subclasses supply only compareFields (or
 * compareTransactions), and both compare entry points go through the same tie-break.
 */
public abstract class TransactionComparator
    extends ColumnComparator
{
   
    /** Subclasses supply this or, under its other name, compareTransactions. */
    protected int compareFields(TransactionModel item1, TransactionModel item2) {
        return compareTransactions(item1, item2);
    }

    protected int compareTransactions(TransactionModel item1, TransactionModel item2) {
        return 0;
    }

    
    
    public TransactionComparator(SortableTable table, ColumnFilter filter,
            ColumnSorter sorter, TransactionColumn column)
    {
        super(table, filter, sorter, column);
        
    }

    /** The view, viewer and column under the names some subclasses give them. */
    public TransactionComparator(ContentView table, TableAccess filter, ColumnHandle sorter, TransactionColumn column)
    {
        this((SortableTable) table, (ColumnFilter) filter, (ColumnSorter) sorter, column);
    }
    
    /**
     * Compares the fields; ties are broken by security unless this is the
     * symbol column.
     */
    public int compareWithTieBreak(TransactionModel item1, TransactionModel item2) {
        int result = compareFields(item1, item2);
        // The symbol column returns its own result unchanged, even on a tie, so it never gets the
        // security tie-break.
        if (result != 0 || getColumn() == TransactionColumn.TRANS_SYMBOL)
            return result;
        else
            return compareBySecurity(item1, item2);
    }

    /**
     * Tie break by security.
     */
    protected int compareBySecurity(TransactionModel item1, TransactionModel item2) {
        // Symbols are compared by their sort keys, not their raw text.
        return com.sme.base.Symbols.sortKey(item1.getSymbol()).compareTo(com.sme.base.Symbols.sortKey(item2.getSymbol()));
    }
    
    @Override
    public int compareRows(final SortableRow item1, final SortableRow item2)
    {
        // Rows must be TransactionModel instances, or the cast throws.
        return compareWithTieBreak((TransactionModel) item1, (TransactionModel)item2);
    }
    
    /**
     * Default comparator methods.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Same ordering as compareRows, so both sorting paths agree.
        return compareWithTieBreak((TransactionModel)o1, (TransactionModel)o2);
    }

}
