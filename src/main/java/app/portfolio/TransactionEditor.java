package app.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The entry dialog for a new transaction, prefilled with a symbol found by the search. The
 * entry dialogs come with the transactions; until then it opens nothing.
 */
class TransactionEditor
{
    TransactionEditor(Shell parent, PortfolioPanel panel, TransactionModel transaction, String symbol) {
    }

    int open() {
        return Window.CANCEL;
    }
}
