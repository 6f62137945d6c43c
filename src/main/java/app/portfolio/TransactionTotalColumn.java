/*
 * Supplies a transaction's adjusted costs as its column's cell value, formatted by the factory's
 * static formatValue, which also receives the transaction itself.
 */
package app.portfolio;

class TransactionTotalColumn extends ColumnValueProvider {

	final TransactionColumnFactory columnFactory;

	TransactionTotalColumn(TransactionColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		this.columnFactory = columnFactory;
	}

	/**
	 * @see ColumnValueProvider#getValue(TransactionModel)
	 */
	@Override
	public Object getValue(TransactionModel t) {
		return TransactionColumnFactory.formatValue(t, t.getAdjustedCosts());
	}

}
