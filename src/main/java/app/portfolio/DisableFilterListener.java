/*
 * Turns filtering off on the owning search panel once its disable checkbox is checked, then
 * refreshes and updates the summary; unchecking it does nothing.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisableFilterListener extends SelectionAdapter {

    final SearchPanel owner;

    DisableFilterListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        if ( owner.disableCheckbox.getSelection() ) {
            owner.setFilterEnabled( false );
            owner.refresh();
            owner.updateSummary();
        }
    }
}
