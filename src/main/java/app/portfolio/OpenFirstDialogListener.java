/*
 * Each click opens a new FirstDialog holding whatever item the search panel reports as selected at
 * that moment.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenFirstDialogListener extends SelectionAdapter {
    final SearchPanel owner;

    OpenFirstDialogListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        FirstDialog d = new FirstDialog();
        d.setItem( owner.getSelectedItem() );
        d.open();
    }
}
