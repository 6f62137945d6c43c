/*
 * Column value that casts each row to a Holding and returns its primary value.
 */
package app.portfolio;

class ItemPrimaryValue extends ColumnValue {
	final ColumnFactory owner;

	ItemPrimaryValue(ColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		owner = columnFactory;
	}

	@Override
	public Object getValue(RowItem item) {
		return ((Holding) item).getPrimaryValue();
	}
}
