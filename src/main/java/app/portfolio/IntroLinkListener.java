/*
 * Hyperlink listener that calls Actions.openIntro on each activation; WelcomeDialog attaches it to
 * the first link of its documentation section.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class IntroLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   IntroLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openIntro();
   }
}
