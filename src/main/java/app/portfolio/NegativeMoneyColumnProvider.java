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
		// The inverse rate is shown only when it is above zero; otherwise the cell is blank.
		if (row.getInverseRate().isGreaterThan(Money.ZERO))
			return row.getInverseRate();
		return "";
	}

}
