/*
 * Shows the row's symbol, except that cash-in, cash-out, other-in and other-out rows are always
 * blank and interest or fee rows are blank when the symbol is empty.
 */
package app.portfolio;

class DescriptionColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	DescriptionColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	@Override
	public Object getValue(TransactionModel row) {
		switch (row.getTransactionType()) {
		case CASH_IN:
		case CASH_OUT:
		case OTHER_IN:
		case OTHER_OUT:
			return "";
		case INTEREST_IN:
		case INTEREST_OUT:
		case FEES:
			if (StringUtil.isEmpty(row.getSymbol()))
				return "";
			return row.getSymbol();
		default:
			return row.getSymbol();
		}
	}
}
