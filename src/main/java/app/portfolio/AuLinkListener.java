/*
 * Hyperlink listener that calls Actions.openAustraliaSetup each time the link is activated;
 * WelcomeDialog attaches it to its auFlag image link.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class AuLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   AuLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openAustraliaSetup();
   }
}
