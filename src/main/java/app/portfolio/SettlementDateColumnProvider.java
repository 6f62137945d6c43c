/*
 * Supplies the row's signed total through TransactionColumnFactory.toCellValue; unlike the
 * adjusted-amount columns it leaves the display currency to the base class.
 */
package app.portfolio;

class SettlementDateColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	SettlementDateColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	@Override
	public Object getValue(TransactionModel row) {
		return TransactionColumnFactory.toCellValue(row, row.getSignedTotal());
	}
}
