/*
 * Shows getDivPerShare for dividend, capital gain, return of capital and reinvested income rows,
 * and for interest rows only when the symbol is non-empty; every other type, and symbol-less
 * interest, gives a blank cell.
 */
package app.portfolio;

class IncomeAmountColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;

	IncomeAmountColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	@Override
	public Object getValue(TransactionModel row) {
		switch (row.getTransactionType()) {
		case INTEREST_IN:
		case INTEREST_OUT:
			if (StringUtil.isEmpty(row.getSymbol()))
				return "";
			return row.getDivPerShare();
		case DIVIDEND:
		case CAPGAIN:
		case DIVIDEND_REINVEST:
		case CAPGAIN_REINVEST:
		case RETURN_OF_CAPITAL:
		case RETURN_OF_CAPITAL_REINV:
		case INTEREST_IN_REINVEST:
			return row.getDivPerShare();
		default:
			return "";
		}
	}
}
