/*
 * Hyperlink listener that calls Actions.openConfigColumnsHelp on each activation; WelcomeDialog
 * attaches it to the third help link of its right section.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class ConfigColumnsLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   ConfigColumnsLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openConfigColumnsHelp();
   }
}
