/*
 * Each click opens a new SecondDialog holding whatever item the search panel reports as selected
 * at the moment of the click.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenSecondDialogListener extends SelectionAdapter {

    final SearchPanel owner;

    OpenSecondDialogListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        SecondDialog d = new SecondDialog();
        d.setItem( owner.getSelectedItem() );
        d.open();
    }
}
