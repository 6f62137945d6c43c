/*
 * On selection, calls the search panel's refresh and then updateSummary, in that order, with no
 * check of the event.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {

    final SearchPanel owner;

    RefreshSelectionListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        owner.refresh();
        owner.updateSummary();
    }
}
