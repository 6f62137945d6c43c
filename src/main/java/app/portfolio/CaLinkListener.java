/*
 * Hyperlink listener that calls Actions.openCanadaSetup each time the link is activated;
 * WelcomeDialog attaches it to its caFlag image link.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class CaLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   CaLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openCanadaSetup();
   }
}
