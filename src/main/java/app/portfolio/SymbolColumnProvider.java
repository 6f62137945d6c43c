/*
 * Supplies the row's description, from getDescription, as the cell value of its column.
 */
package app.portfolio;

class SymbolColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	SymbolColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return row.getDescription();
	}
}
