/*
 * Button listener that sets return code 2 on the UpgradeDialog and then closes it, so the caller
 * can tell the trial choice apart from the upgrade choice's 3.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TrialButtonListener extends SelectionAdapter {
   final UpgradeDialog dialog;
   
   TrialButtonListener(UpgradeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      dialog.setReturnCode(2);
      dialog.close();
   } 
}
