/*
 * Activating the summary view's help hyperlink calls Actions.showHelp; nothing from the event
 * changes what is shown.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class SummaryHelpListener extends HyperlinkAdapter {
    final SummaryComposite composite;

    SummaryHelpListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void linkActivated( HyperlinkEvent e ) {
        Actions.showHelp();
    }
}
