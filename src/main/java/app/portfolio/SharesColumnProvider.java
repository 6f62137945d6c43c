/*
 * Supplies the row's getCashAffected result as the cell value for its column.
 */
package app.portfolio;

class SharesColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	SharesColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return row.getCashAffected();
	}
}
