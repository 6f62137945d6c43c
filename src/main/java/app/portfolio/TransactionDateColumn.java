/*
 * Supplies its column's cell value as the transaction's symbol name, returned exactly as the
 * transaction gives it, without any formatting step.
 */
package app.portfolio;

class TransactionDateColumn extends ColumnValueProvider {

	final TransactionColumnFactory columnFactory;

	TransactionDateColumn(TransactionColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		this.columnFactory = columnFactory;
	}

	/**
	 * @see ColumnValueProvider#getValue(TransactionModel)
	 */
	@Override
	public Object getValue(TransactionModel t) {
		return t.getSymbolName();
	}

}
