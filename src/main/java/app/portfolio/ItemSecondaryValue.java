/*
 * Column value that casts each row to a Holding and returns its secondary value for the column.
 */
package app.portfolio;

class ItemSecondaryValue extends ColumnValue {
	final ColumnFactory owner;

	ItemSecondaryValue(ColumnFactory columnFactory, TransactionColumn column) {
		super(column);
		owner = columnFactory;
	}

	@Override
	public Object getValue(RowItem item) {
		return ((Holding) item).getSecondaryValue();
	}
}
