package app.portfolio;

/**
 * The column sets a view or report offers: the holdings' columns, prices, prices and
 * fundamentals, fundamentals, and the transactions' columns in the table or for imports.
 */
public enum ReportSection
{
    PORTFOLIO_COLUMNS, PRICES, PRICES_FUNDS, FUNDAMENTALS, TRANSACTIONS, TRANSACTIONS_IMPORTS
}
