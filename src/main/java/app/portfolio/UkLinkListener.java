package app.portfolio;

class UkLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   UkLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the UK portfolio setup. The welcome dialog stays open.
      Actions.openUkSetup();
   }
}
