/*
 * Orders transaction rows by symbol name through StringUtil.compareText. The base comparator
 * receives the table, filter, sort column handle and column key, and this subclass supplies only
 * the pairwise comparison of the two transactions.
 */
package app.portfolio;

class CompareByDateValue extends TransactionComparator {

	final TransactionComparatorFactory sortSettings;

	CompareByDateValue(TransactionComparatorFactory sortSettings, ContentView table, TableAccess filter, ColumnHandle sorter,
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
		return StringUtil.compareText(t1.getSymbolName(), t2.getSymbolName());
	}

}
