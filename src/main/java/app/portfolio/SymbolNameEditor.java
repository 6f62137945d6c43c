/*
 * Edits the display name of a transaction's symbol. A typed name goes into the pricing's
 * symbol-name map keyed by symbol, so it applies to every row with that symbol. Text that parses
 * to null makes the portfolio resolve the name again for this row only.
 */
package app.portfolio;

class SymbolNameEditor extends CellEditor<TransactionModel> {
    
    final TransactionEditorFactory factory;
    
    SymbolNameEditor(TransactionEditorFactory factory, ActionTarget target, EditorContext context, TransactionColumn col) {
        super(target, context, col);
        this.factory = factory;
    }
    
    @Override
    protected boolean canEdit(Object item) {
        TransactionModel transaction = (TransactionModel)item;
        switch (transaction.getTransactionType()) {
        case INTEREST_IN:
        case INTEREST_OUT:
            if (StringUtil.isBlank(transaction.getSymbol())) {
                return false;
            }
            break;
        case CASH_IN:
        case CASH_OUT:
        case OTHER_IN:
        case OTHER_OUT:
        case FEES:
            return false;
        }
        return true;
    }

    @Override
    protected Object getValue(TransactionModel row) {
        return row.getSymbolName();
    }

    @Override
    protected void setValue(TransactionModel row, TransactionModel pre, String val) {
        String syname = parseString(val, null);
        TransactionsView view2 = (TransactionsView)view;
        // A parsed name is put in the map even if it equals the current one, and then the view
        // refreshes.
        if (syname != null) {
            view2.getPortfolio().getPricing().getSymbolNames().put(row.getSymbol(), syname);
            view2.onDataChanged();
        } else {
            // The name is resolved using the holding found for the prior row state and written to
            // this row only; the map is left as it is and the view is not refreshed.
            Holding holding = view2.getPortfolio().getPricing().getHolding(pre);
            syname = view2.getPortfolio().getSymbolName(row.getSymbol(), null, holding, null);
            row.setSymbolName(syname);
        }
    }
    
}
