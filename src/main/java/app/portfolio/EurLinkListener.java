/*
 * Hyperlink listener that calls Actions.openEuropeSetup each time the link is activated;
 * WelcomeDialog attaches it to its eurFlag image link.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class EurLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   EurLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openEuropeSetup();
   }
}
