/*
 * Edits a transaction's total directly and derives the amount from the row's cash flow, unlike the
 * per-field editors, which derive the total. The portfolio and view are then updated.
 */
package app.portfolio;

import com.sme.base.Money;

class TotalAmountEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    TotalAmountEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getTotal();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money amount = parseMoney(val, Money.NONE);
        // Unparsable text maps to Money.NONE, and a total equal to the current one returns early;
        // neither case reaches the portfolio.
        if (amount != Money.NONE) {
            if (!row.getTotal().differs(amount)) {
                return;
            }
            row.setTotal(amount);
            // The total is set before the amount, so getCashFlow reads the new total.
            row.setAmount(row.getCashFlow());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
    
}
