/*
 * Supplies the row's transaction date, from getTransactionDate, as the cell value of its column.
 */
package app.portfolio;

class NameColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	NameColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return row.getTransactionDate();
	}
}
