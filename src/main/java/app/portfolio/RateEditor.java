/*
 * Edits a transaction's rate from cell text; a changed rate is stored, the amount and total are
 * recomputed, and the portfolio and view are updated.
 */
package app.portfolio;

import com.sme.base.Money;

class RateEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    RateEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getRate();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        Money rate = parseMoney(val, Money.NONE);
        // Unparsable text gives Money.NONE and is dropped, and an unchanged rate returns early, so
        // the portfolio is updated only for a new value.
        if (rate != Money.NONE) {
            if (!row.getRate().differs(rate)) {
                return;
            }
            row.setRate(rate);
            // The rate is set first, so the market value and net cash change are computed with it.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
}
