/*
 * Supplies the row's currency, from getCurrency, as the cell value of its column.
 */
package app.portfolio;

class TypeColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	TypeColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	
	@Override
	public Object getValue(TransactionModel row) {
		return row.getCurrency();
	}
}
