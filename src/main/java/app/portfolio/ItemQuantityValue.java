/*
 * Column value that casts each row to a Holding and returns its integer quantity.
 */
package app.portfolio;

class ItemQuantityValue extends ColumnValue {
	final ColumnFactory owner;

	ItemQuantityValue(ColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		owner = columnFactory;
	}

	@Override
	public Object getValue(RowItem item) {
		return ((Holding) item).getQuantityInt();
	}
}
