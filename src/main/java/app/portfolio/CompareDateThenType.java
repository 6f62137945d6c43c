/*
 * Orders transaction rows by transaction date through DateUtil.compareDates, and breaks ties with
 * the transaction types' compareOrder, giving a two-level sort key.
 */
package app.portfolio;

class CompareDateThenType extends TransactionComparator {

	final TransactionComparatorFactory sortSettings;

	CompareDateThenType(TransactionComparatorFactory sortSettings, ContentView table, TableAccess filter, ColumnHandle sorter,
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
		int dateCompare = com.sme.base.DateUtil.compareDates(t1.getTransactionDate(), t2.getTransactionDate());
		// When both dates are equal, the transaction type decides the order. For example, two
		// entries on the same day are ordered by the compareOrder of their types.
		if (dateCompare == 0) {
			return t1.getTransactionType().compareOrder(t2.getTransactionType());
		}
		return dateCompare;
	}

}
