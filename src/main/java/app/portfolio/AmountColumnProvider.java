/*
 * Fills a column cell with the row's signed adjusted total, passed through
 * TransactionColumnFactory.toCellValue, and shows it in the model's base currency rather than a
 * per-row currency.
 */
package app.portfolio;

class AmountColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	AmountColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	
	@Override
	protected com.sme.base.Currency getDisplayCurrency(SortableRow row) {
		return owner.model.getBaseCurrency();
	}
	
	@Override
	public Object getValue(TransactionModel row) {
		return TransactionColumnFactory.toCellValue(row, row.getSignedAdjustedTotal());
	}
}
