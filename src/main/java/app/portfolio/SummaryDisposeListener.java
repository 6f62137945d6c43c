/*
 * Disposes the composite's FormToolkit when the composite itself is disposed, releasing the
 * resources that toolkit created for the summary view.
 */
package app.portfolio;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class SummaryDisposeListener implements DisposeListener {
    final SummaryComposite composite;

    SummaryDisposeListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    public void widgetDisposed( DisposeEvent e ) {
        composite.toolkit.dispose();
    }
}
