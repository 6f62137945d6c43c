/*
 * Button listener that opens a new WatchlistWindow on each selection; WelcomeDialog attaches it to
 * the third button of its left section.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WatchlistListener extends SelectionAdapter {
   final WelcomeDialog dialog;
   
   WatchlistListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      new WatchlistWindow().open();
   } 
}
