/*
 * Supplies a transaction's fees as its column's cell value, formatted by the factory's static
 * formatValue, which also receives the transaction.
 */
package app.portfolio;

class TransactionFeesColumn extends ColumnValueProvider {

	final TransactionColumnFactory columnFactory;

	TransactionFeesColumn(TransactionColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		this.columnFactory = columnFactory;
	}

	/**
	 * @see ColumnValueProvider#getValue(TransactionModel)
	 */
	@Override
	public Object getValue(TransactionModel t) {
		return TransactionColumnFactory.formatValue(t, t.getFees());
	}

}
