/*
 * Edits a transaction's share count from cell text, parsed as Money. A changed count is stored,
 * the amount and total are recomputed, and the portfolio and view are updated.
 */
package app.portfolio;

import com.sme.base.Money;

class SharesEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    SharesEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getShares();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money shares = parseMoney(val, Money.NONE);
        // Unparsable text yields Money.NONE and is dropped; a count equal to the current one
        // returns early, so no portfolio update is made.
        if (shares != Money.NONE) {
            if (!row.getShares().differs(shares)) {
                return;
            }
            row.setShares(shares);
            // The shares are stored first, so the market value and net cash change read the new
            // count.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
}
