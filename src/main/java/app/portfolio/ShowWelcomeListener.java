/*
 * Checkbox listener that runs on every toggle and stores the checkbox's current selection as a
 * Boolean under APP_SHOW_WELCOME_WINDOW, which keeps the preference matched to the WelcomeDialog
 * checkbox.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ShowWelcomeListener extends SelectionAdapter {
   final WelcomeDialog dialog;
   final Button checkbox;
   
   ShowWelcomeListener(WelcomeDialog dialog, Button checkbox) {
      this.dialog = dialog;
      this.checkbox = checkbox;
   }
   
   @Override
   public void widgetSelected(SelectionEvent e) {
      Preferences.set(PreferenceKey.APP_SHOW_WELCOME_WINDOW, Boolean.valueOf(checkbox.getSelection()));
   }
}
