/*
 * Edits a transaction's fees from cell text; a changed value is stored, the amount and total are
 * recomputed from the row, and the portfolio and view are updated.
 */
package app.portfolio;

import com.sme.base.Money;

class FeesEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    FeesEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getFees();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money fees = parseMoney(val, Money.NONE);
        // Unparsable text maps to Money.NONE and is ignored; fees equal to the current ones return
        // early, so the portfolio sees no edit.
        if (fees != Money.NONE) {
            if (!row.getFees().differs(fees)) {
                return;
            }
            row.setFees(fees);
            // Fees are set before the amount and total are rebuilt, so both getters read the new
            // fees.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
    
}
