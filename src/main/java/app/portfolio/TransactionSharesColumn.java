/*
 * Supplies the shares cell for a transaction. It returns an empty string for cash, other,
 * interest, fee, dividend and capital gain types, and the share count for every other type.
 */
package app.portfolio;

class TransactionSharesColumn extends ColumnValueProvider {

	final TransactionColumnFactory columnFactory;

	TransactionSharesColumn(TransactionColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		this.columnFactory = columnFactory;
	}

	/**
	 * @see ColumnValueProvider#getValue(TransactionModel)
	 */
	@Override
	public Object getValue(TransactionModel t) {
		switch (t.getTransactionType()) {
		case CASH_IN:
		case CASH_OUT:
		case OTHER_IN:
		case OTHER_OUT:
		case INTEREST_IN:
		case INTEREST_OUT:
		case FEES:
		case DIVIDEND:
		case CAPGAIN:
			return "";
		default:
			return t.getShares();
		}
	}

}
