/*
 * Edits a transaction row's cash-affected flag from cell text; on a real change it sets the flag,
 * passes the row and its prior state to the portfolio, and refreshes the view.
 */
package app.portfolio;

class CashAffectedEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    CashAffectedEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getCashAffected();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        // Text that gives no boolean yields null and is dropped, and a value equal to the current
        // flag returns early, so the portfolio is only updated on an actual change.
        Boolean cashAffected = parseBoolean(val, null);
        if (cashAffected != null) {
            if (row.getCashAffected() == cashAffected) {
                return;
            }
            row.setCashAffected(cashAffected);
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
    
}
