/*
 * Button listener that closes the WelcomeDialog it was built with; that dialog attaches it to the
 * close button in its bottom row.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseListener extends SelectionAdapter {
   final WelcomeDialog dialog;
   
   CloseListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      dialog.close();
   } 
}
