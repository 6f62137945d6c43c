/*
 * Supplies the row's signed amount as the cell value, passed together with the row through
 * TransactionColumnFactory.toCellValue.
 */
package app.portfolio;

class DateColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	DateColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}

	@Override
	public Object getValue(TransactionModel row) {
		return TransactionColumnFactory.toCellValue(row, row.getSignedAmount());
	}
}
