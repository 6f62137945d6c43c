package app.portfolio;

import org.eclipse.swt.widgets.Shell;

/**
 * The entry dialog for a new transaction, prefilled with a symbol found by the search.
 */
class TransactionEditor extends TransactionDialog
{
    TransactionEditor(Shell parent, PortfolioPanel panel, TransactionModel transaction, String symbol) {
        super(parent, panel, transaction, transaction.getTransactionType());
    }
}
