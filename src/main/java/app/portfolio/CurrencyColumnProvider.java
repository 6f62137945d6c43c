/*
 * Supplies the row's comment text, from getComment, as the value of its column cell.
 */
package app.portfolio;

class CurrencyColumnProvider extends ColumnValueProvider {

	final TransactionColumnFactory owner;
	
	CurrencyColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return row.getComment();
	}
}
