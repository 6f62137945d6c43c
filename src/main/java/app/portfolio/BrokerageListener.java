/*
 * Button listener that opens a new BrokerageSetupWindow on every selection; WelcomeDialog attaches
 * it to the first button of its left section.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrokerageListener extends SelectionAdapter {
   final WelcomeDialog dialog;
   
   BrokerageListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      new BrokerageSetupWindow().open();
   } 
}
