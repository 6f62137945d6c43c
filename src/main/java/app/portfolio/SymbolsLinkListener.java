package app.portfolio;

class SymbolsLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   SymbolsLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the symbols help. The welcome dialog stays open.
      Actions.openSymbolsHelp();
   }
}
