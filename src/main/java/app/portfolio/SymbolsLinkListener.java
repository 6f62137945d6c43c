/*
 * Hyperlink listener that calls Actions.openSymbolsHelp on each activation; WelcomeDialog attaches
 * it to the second link of its documentation section.
 */
package app.portfolio;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class SymbolsLinkListener extends HyperlinkAdapter {
   final WelcomeDialog dialog;
   
   SymbolsLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(HyperlinkEvent e) {
      Actions.openSymbolsHelp();
   }
}
