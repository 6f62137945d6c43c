/*
 * Lets a transactions-table cell edit a transaction's currency. The cell shows the current
 * currency, and typed text is parsed into one and passed to the portfolio's changeCurrency, after
 * which the view is refreshed.
 */
package app.portfolio;

/**
 * Cell editor for currency in {@link TransactionsView}.
 */
class AccountCellEditor extends TableCellEditor<TransactionModel> {

    AccountCellEditor(TransactionEditorFactory p, ReportTableView panel, ColumnFilter columns,
            TransactionColumn col)
    {
        super(panel, columns, col);

    }

    @Override
    protected Object getCellValue(final TransactionModel t)
    {
        return t.getCurrency();
    }

    @Override
    protected void applyValue(
            final TransactionModel original,
            final TransactionModel before,
            final String obj)
    {
        // parse value
        com.sme.base.Currency currency = parse(obj, (com.sme.base.Currency) null);

        // A null currency, which is also the fallback given to parse, leaves both the transaction
        // and the table untouched.
        if (currency != null) {
            TransactionsView panel = (TransactionsView) this.panel;
            panel.getPortfolio().changeCurrency(original, currency, null);

            // force a refresh
            panel.onDataChanged();
        }
    }

}
