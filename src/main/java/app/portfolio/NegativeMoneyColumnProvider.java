package app.portfolio;

import com.sme.base.Money;

class NegativeMoneyColumnProvider extends ColumnValueProvider {
	
	final TransactionColumnFactory owner;
	
	NegativeMoneyColumnProvider(TransactionColumnFactory owner, TransactionColumn column) {
		super(column);
		this.owner = owner;
	}
	
	@Override
	public Object getValue(TransactionModel row) {
		// The negated rate is shown only when it is above zero; otherwise the cell is blank.
		if (row.getNegatedRate().isGreaterThan(Money.ZERO))
			return row.getNegatedRate();
		return "";
	}

}
