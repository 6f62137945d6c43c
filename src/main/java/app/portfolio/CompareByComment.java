/*
 * Orders transaction rows by comment text through StringUtil.compare. The base comparator receives
 * the table, filter, sort column handle and column key, and this subclass supplies only the
 * pairwise comparison.
 */
package app.portfolio;

class CompareByComment extends TransactionComparator {

	final TransactionComparatorFactory sortSettings;

	CompareByComment(TransactionComparatorFactory sortSettings, ContentView table, TableAccess filter, ColumnHandle sorter,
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
		return StringUtil.compare(t1.getComment(), t2.getComment());
	}

}
