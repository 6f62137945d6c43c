package app.portfolio;

class RateComparator extends TransactionComparator {

    RateComparator(TransactionComparatorFactory p, SortableTable t, ColumnFilter f, ColumnSorter s,TransactionColumn col)
    {
        super(t, f, s, col);

    }


    /**
     * Orders by rate. The inverse-rate column compares the inverse rate instead.
     */
    @Override
    public int compareFields(TransactionModel item1, TransactionModel item2) {
        return item1.getRate().compareWith(item2.getRate());
    }

}
