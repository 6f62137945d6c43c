package app.portfolio;

import org.eclipse.swt.widgets.Composite;

/**
 * A read-only table of transactions, in the order they come in.
 */
public class TransactionsTable extends HoldingsTable
{
    public TransactionsTable(Composite parent, TransactionColumn[] columns, boolean multiSelect) {
        super(parent, columns, multiSelect, null, null);
    }
}
