/*
 * Forwards each expand or collapse of the summary view's transactions section to
 * SummaryComposite.notifyListener, reaching its SummaryListener when one is set.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

class TransactionsListener extends ExpansionAdapter {
    final SummaryComposite composite;

    TransactionsListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void expansionStateChanged( ExpansionEvent e ) {
        composite.notifyListener();
    }
}
