/*
 * Pops up the panel's tool menu under moreItem: the item's bottom-left corner, e.g. bounds x=40,
 * y=2, height=24 giving (40, 26), is turned into display coordinates before the menu is shown.
 */
package app.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DropdownPositionListener2 implements Listener {
	
	final TransactionReportPanel owner;
	
	DropdownPositionListener2(TransactionReportPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleEvent(Event e) {
		Rectangle rect = owner.moreItem.getBounds();
		Point pt = new Point(rect.x, rect.y + rect.height);
		pt = owner.toolBar.toDisplay(pt);
		owner.toolMenu.setLocation(pt.x, pt.y);
		owner.toolMenu.setVisible(true);
	}

}
