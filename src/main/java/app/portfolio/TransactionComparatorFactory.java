/*
 * Maps each transaction column to a new comparator that sorts table rows for that column. Each
 * comparator is given this factory together with the table, filter, sorter and column. The switch
 * in createComparator decides which comparator class serves each column, so it is the place to
 * change when a column needs a different sort order. A column with no case gets no comparator at
 * all.
 */
package app.portfolio;

/**
 * Creates comparators for transaction columns.
 */
public class TransactionComparatorFactory extends ColumnComparatorFactory
{

    public TransactionComparatorFactory()
    {
        super();

    }

    
    /**
     * Creates the comparator for the given transaction column.
     */
    @Override
    protected ColumnComparator<?> createComparator(final SortableTable t, final ColumnFilter f,
            final ColumnSorter sorter, final TransactionColumn col)
    {
        // Every call builds a fresh instance, so no comparator is shared between tables or
        // sorters. The column passed in is handed on unchanged, and the base class uses it to
        // decide whether the security tie-break applies.
        switch (col) {
            case TRANS_TYPE:
                return new TypeComparator(this, t, f, sorter, col);
                
            case TRANS_DATE:
                return new CompareDateThenType(this, t, f, sorter, col);
                
            // For TRANS_SYMBOL the base class skips the security tie-break: compareWithTieBreak
            // returns the field result as it is for this column, even when that result is zero.
            case TRANS_SYMBOL:
                return new CompareBySymbol(this, t, f, sorter, col);
                
            case TRANS_NAME:
                return new CompareByDateValue(this, t, f, sorter, col);
                
            case TRANS_SHARES:
                return new CompareByPrice(this, t, f, sorter, col);
                
            case TRANS_SHARE_PRICE: 
                return new CompareByShares(this, t, f, sorter, col);
                
            case TRANS_COSTS:
                return new CompareByAmount(this, t, f, sorter, col);
                
            case TRANS_COSTS_RATED:
                return new CompareByTotal(this, t, f, sorter, col);
                
            case TRANS_AMOUNT:
                return new CompareByRate(this, t, f, sorter, col);
                
 
            case TRANS_TOTAL_AMOUNT:
                return new TotalAmountComparator(this, t, f, sorter, col);
                
            case TRANS_TOTAL_AMOUNT_RATED:
                return new TotalAmountRatedComparator(this, t, f, sorter, col);
                
            case TRANS_RATE:
                return new RateComparator(this, t, f, sorter, col);
                
            case TRANS_RATE_INV:
                return new RateInverseComparator(this, t, f, sorter, col);
                
            case TRANS_RATED_AMOUNT:
                return new RatedAmountComparator(this, t, f, sorter, col);
                
            case TRANS_DIV_AMOUNT:
                return new DividendAmountComparator(this, t, f, sorter, col);
                
            case TRANS_SHARES_AFFECTED:
                return new SharesAffectedComparator(this, t, f, sorter, col);
                
            case TRANS_DESCRIPTION:
                return new DescriptionComparator(this, t, f, sorter, col);
                
            case TRANS_CASH_AFFECTED:
                return new CashAffectedComparator(this, t, f, sorter, col);
                
            case TRANS_CURRENCY:
                return new CurrencyComparator(this, t, f, sorter, col);
                
            case TRANS_COMMENT:
                return new CompareByComment(this, t, f, sorter, col);
        }

        // A column without a case falls out of the switch to here, so the caller receives null
        // instead of a comparator for it.
        return null;
    }

}
