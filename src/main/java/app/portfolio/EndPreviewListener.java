/*
 * Forwards every expand or collapse of the summary view's end-preview section to
 * SummaryComposite.notifyListener, which calls the registered SummaryListener if one is set.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

class EndPreviewListener extends ExpansionAdapter {

    final SummaryComposite composite;

    EndPreviewListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void expansionStateChanged( ExpansionEvent e ) {
        composite.notifyListener();
    }
}
