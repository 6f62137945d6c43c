/*
 * Button listener that sets return code 3 on the UpgradeDialog and then closes it, so the caller
 * can tell the upgrade choice apart from the trial choice's 2.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UpgradeNowListener extends SelectionAdapter {
   final UpgradeDialog dialog;
   
   UpgradeNowListener(UpgradeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      dialog.setReturnCode(3);
      dialog.close();
   }
}
