/*
 * Orders transaction rows by the compareValue result of their getSignedAmount values. The base
 * comparator receives the table, filter, sort column handle and column key, and this subclass
 * supplies only the pairwise test.
 */
package app.portfolio;

class CompareByRate extends TransactionComparator {

	final TransactionComparatorFactory sortSettings;

	CompareByRate(TransactionComparatorFactory sortSettings, ContentView table, TableAccess filter, ColumnHandle sorter,
			TransactionColumn key) {
		super(table, filter, sorter, key);
		this.sortSettings = sortSettings;
	}

	/**
	 * @see TransactionComparator#compareTransactions(TransactionModel,
	 *      TransactionModel)
	 */
	@Override
	public int compareTransactions(TransactionModel t1, TransactionModel t2) {
		return t1.getSignedAmount().compareValue(t2.getSignedAmount());
	}

}
