/*
 * Button listener that closes the UpgradeThanksDialog it holds, so that dialog's single button
 * ends it and its blocking open call returns.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ContinueListener extends SelectionAdapter {
   final UpgradeThanksDialog dialog;
   
   ContinueListener(UpgradeThanksDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      dialog.close();
   } 
}
