/*
 * Edits a transaction's share price from cell text; a changed price is stored, the amount and
 * total are derived from the row again, and the portfolio and view are refreshed.
 */
package app.portfolio;

import com.sme.base.Money;

class SharePriceEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    SharePriceEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getSharePrice();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money price = parseMoney(val, Money.NONE);
        // Unparsable text maps to Money.NONE and is ignored; a price equal to the current one
        // returns before the row or portfolio changes.
        if (price != Money.NONE) {
            if (!row.getSharePrice().differs(price)) {
                return;
            }
            row.setSharePrice(price);
            // The price is stored before the recompute, so both the amount and the total reflect
            // it.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
    
}
