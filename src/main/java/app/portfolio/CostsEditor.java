/*
 * Edits a transaction's costs from cell text; a changed value is stored, the amount and total are
 * recomputed from the row, and the portfolio and view are told.
 */
package app.portfolio;

import com.sme.base.Money;

class CostsEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    CostsEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getCosts();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money costs = parseMoney(val, Money.NONE);
        // Money.NONE is the parse fallback, so unparsable text is ignored; a value equal to the
        // current costs returns before anything is written.
        if (costs != Money.NONE) {
            if (!row.getCosts().differs(costs)) {
                return;
            }
            row.setCosts(costs);
            // Costs are set before both recomputes, so the market value and net cash change read
            // the row with the new costs.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
}
