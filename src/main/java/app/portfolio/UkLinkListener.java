/*
 * Hyperlink listener that calls Actions.openUkSetup each time the link is activated; WelcomeDialog
 * attaches it to its ukFlag image link.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class UkLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   UkLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openUkSetup();
   }
}
