/*
 * Orders transaction rows by symbol, comparing the TextUtil.normalize form of each symbol with
 * String.compareTo. Two symbols that normalize to the same text therefore sort as equal, whatever
 * their raw form.
 */
package app.portfolio;

class CompareBySymbol extends TransactionComparator {

	final TransactionComparatorFactory sortSettings;

	CompareBySymbol(TransactionComparatorFactory sortSettings, ContentView table, TableAccess filter, ColumnHandle sorter,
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
		return com.sme.base.TextUtil.normalize(t1.getSymbol())
				.compareTo(com.sme.base.TextUtil.normalize(t2.getSymbol()));
	}

}
