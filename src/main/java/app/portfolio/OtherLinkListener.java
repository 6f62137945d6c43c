/*
 * Hyperlink listener that calls Actions.openOtherSetup on each activation; WelcomeDialog attaches
 * it to the plain link below the four flag links.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class OtherLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   OtherLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openOtherSetup();
   }
}
