/*
 * Shows the row's rate only when it is greater than Money.ZERO; a zero or negative rate leaves the
 * cell blank as an empty string.
 */
package app.portfolio;

import com.sme.base.Money;

class PositiveMoneyColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;
	
	PositiveMoneyColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	
	@Override
	public Object getValue(TransactionModel row) {
		if (row.getRate().isGreaterThan(Money.ZERO))
			return row.getRate();
		return "";
	}
}
