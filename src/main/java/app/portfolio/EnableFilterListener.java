/*
 * Turns filtering on for the owning search panel once its enable checkbox is checked, then
 * refreshes and updates the summary; unchecking it does nothing.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableFilterListener extends SelectionAdapter {

    final SearchPanel owner;

    EnableFilterListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        if ( owner.enableCheckbox.getSelection() ) {
            owner.setFilterEnabled( true );
            owner.refresh();
            owner.updateSummary();
        }
    }
}
