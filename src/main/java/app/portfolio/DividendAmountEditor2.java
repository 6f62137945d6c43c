package app.portfolio;

import com.sme.base.Money;

/**
 Editor for the shares affected by a dividend-like transaction in the transactions view.
 */
class DividendAmountEditor2 extends TableCellEditor<TransactionModel> {

    DividendAmountEditor2(TransactionEditorFactory p, ReportTableView panel, ColumnFilter column, TransactionColumn col)
    {
        super(panel, column, col);
    }

    /**
     * Dividend, capital-gain and return-of-capital types and their reinvest forms are always
     * editable. Interest types are editable only when they carry a symbol. Every other type is
     * read-only.
     */
    @Override
    protected boolean isEditable(final Object element)
    {
        TransactionModel t = (TransactionModel) element;
        switch (t.getTransactionType()) {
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
                if (StringUtil.isEmpty(t.getSymbol()))
                    return false;
                else
                    // we support updating a dividend when transaction relates to security
                    return true;
            default:
                return false;
        }
    }

    @Override
    protected Object getCellValue(final TransactionModel t)
    {
        return t.getDivSharesAffected();
    }

    @Override
    protected void applyValue(
            final TransactionModel original,
            final TransactionModel before,
            final String value)
    {
        // parse value
        Money amount = parse(value, Money.INVALID);

        // Money.INVALID is the parse fallback and is checked by identity, so text that does not
        // parse leaves the transaction unchanged.
        if ((amount != Money.INVALID)) {
            // An unchanged value skips the model update and the table refresh.
            if (original.getDivSharesAffected().differsFrom(amount)) {
                original.setDivSharesAffected(amount);
                // also update amount and total
                original.setAmount(original.getMarketValue());
                original.setTotal(original.getNetCashChange());

                // update the table
                TransactionsView panel = (TransactionsView) this.panel;
                // The portfolio gets both the edited original and its copy from before the edit
                // before the view is told to redraw.
                panel.getPortfolio().updateTransaction(original, before);
                panel.onDataChanged();
            }
        }
    }

}
