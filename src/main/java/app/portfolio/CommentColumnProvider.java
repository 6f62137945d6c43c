/*
 * Supplies the row's brokerage id, as returned by getBrokerageId, as the cell value for its
 * column.
 */
package app.portfolio;

class CommentColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	CommentColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return row.getBrokerageId();
	}
}
