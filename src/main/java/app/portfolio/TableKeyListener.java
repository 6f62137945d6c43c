package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keys on the transactions table: Enter shows the selected entry, Delete deletes the selection.
 */
class TableKeyListener extends KeyAdapter
{
    private final TransactionsView view;

    TableKeyListener(TransactionsView view) {
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        ViewAction action = e.character == SWT.CR ? new ShowDetailsAction() : e.keyCode == SWT.DEL ? new DeleteAction2() : null;
        if (action != null) {
            action.setView(view);
            action.run();
        }
    }
}
