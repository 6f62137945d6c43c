package app.portfolio;

class RateInverseComparator extends TransactionComparator {

    RateInverseComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    /**
     * Comparing inverse rates orders the rows opposite to the rate column for the same values.
     */
    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getInverseRate().compareWith(item2.getInverseRate());
    }

}
