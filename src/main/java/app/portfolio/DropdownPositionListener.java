/*
 * Places the owner's popup just below its anchor widget and makes it visible each time the event
 * fires, converting the anchor's bottom-left corner to display coordinates first.
 */
package app.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DropdownPositionListener implements Listener {

    final SearchPanel owner;

    DropdownPositionListener( SearchPanel owner ) {
        this.owner = owner;
    }

    public void handleEvent( Event e ) {

        Rectangle rect = owner.anchor.getBounds();
        Point pt = new Point( rect.x, rect.y + rect.height );
        // toDisplay is called on container, so the anchor's bounds must be relative to container;
        // e.g. bounds x 10, y 20, height 25 give (10, 45) before mapping.
        pt = owner.container.toDisplay( pt );

        owner.popup.setLocation( pt.x, pt.y );
        owner.popup.setVisible( true );
    }
}
