/*
 * Hyperlink listener that calls Actions.openUsersGuide on each activation; WelcomeDialog attaches
 * it to its emphasized user's guide link.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class UsersGuideLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   UsersGuideLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openUsersGuide();
   }
}
