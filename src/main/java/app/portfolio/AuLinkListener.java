package app.portfolio;

class AuLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   AuLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the Australian portfolio setup. The welcome dialog stays open.
      Actions.openAustraliaSetup();
   }
}
