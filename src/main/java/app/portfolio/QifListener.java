/*
 * Button listener that opens a new QifImportWindow on each selection; WelcomeDialog attaches it to
 * the second button of its left section.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class QifListener extends SelectionAdapter {
   final WelcomeDialog dialog;
   
   QifListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      new QifImportWindow().open();
   } 
}
