/*
 * Edits the per-share distribution of a transaction row. Only dividend, capital-gain and
 * return-of-capital rows and their reinvest forms can be edited, plus interest rows that carry a
 * symbol. A changed value is stored, the amount and total are recomputed, and the portfolio and
 * view are updated.
 */
package app.portfolio;

import com.sme.base.Money;

class DividendAmountEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    DividendAmountEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }
    
    @Override
    protected boolean canEdit(Object element) {
        TransactionModel row = (TransactionModel)element;
        switch (row.getTransactionType()) {
        case DIVIDEND: 
        case DIVIDEND_REINVEST: 
        case CAPGAIN: 
        case CAPGAIN_REINVEST: 
        case RETURN_OF_CAPITAL: 
        case RETURN_OF_CAPITAL_REINV:
            return true;
        case INTEREST_IN: 
        case INTEREST_IN_REINVEST: 
        case INTEREST_OUT:
            if (StringUtil.isBlank(row.getSymbol())) {
                return false;
            }
            return true;
        default:
            return false;
        }
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getDivPerShare();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        // Unparsable text yields Money.NONE and is dropped; an unchanged value returns before any
        // write or portfolio update.
        Money div = parseMoney(val, Money.NONE);
        if (div != Money.NONE) {
            if (!row.getDivPerShare().differs(div)) {
                return;
            }
            row.setDivPerShare(div);
            // The per-share value is stored first, so the amount and total recomputed next both
            // see it.
            row.setAmount(row.getMarketValue());
            row.setTotal(row.getNetCashChange());
            TransactionsView view2 = (TransactionsView)view;
            view2.getPortfolio().updateTransaction(row, pre);
            view2.onDataChanged();
        }
    }
    
}
