/*
 * Each click builds a new ReportWriter, gives it the search panel's currently selected item as its
 * model, and calls its run method directly.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenThirdDialogListener extends SelectionAdapter {
    final SearchPanel owner;

    OpenThirdDialogListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent e ) {
        ReportWriter rw = new ReportWriter();
        rw.setModel( owner.getSelectedItem() );
        rw.run();
    }
}
