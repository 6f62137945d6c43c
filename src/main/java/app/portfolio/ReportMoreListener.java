/*
 * Positions the summary panel's drop-down menu at the bottom-left corner of its "More" tool item,
 * in screen coordinates, and then shows it.
 */
package app.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the summary's "More" menu just below its toolbar item.
 */
class ReportMoreListener implements Listener {
	final SummaryPanel summaryPanel;

	ReportMoreListener(SummaryPanel summaryPanel) {
		this.summaryPanel = summaryPanel;
	}

	@Override
	public void handleEvent(Event e) {
		Rectangle rect = summaryPanel.reportMoreItem.getBounds();
		// The item's bounds are relative to the toolbar, so toDisplay converts them to screen
		// coordinates; adding the height puts the menu just under the item.
		Point pt = summaryPanel.toolBar.toDisplay(new Point(rect.x, rect.y + rect.height));
		summaryPanel.menu.setLocation(pt.x, pt.y);
		summaryPanel.menu.setVisible(true);
	}
}
