/*
 * Selection listener for the what's-new Link in UpgradeDialog; each click calls
 * Actions.showWhatsNew and leaves the dialog open.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WhatsNewListener extends SelectionAdapter {
   final UpgradeDialog dialog; 
   
   WhatsNewListener(UpgradeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      Actions.showWhatsNew();
   }
}
