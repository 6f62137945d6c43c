/*
 * On selection, runs the search panel's refresh and then updateSummary, so the summary update
 * always follows the refresh.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter {
    final SearchPanel owner;

    RefreshListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        owner.refresh();
        owner.updateSummary();
    }
}
