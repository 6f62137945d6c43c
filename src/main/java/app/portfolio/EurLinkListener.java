package app.portfolio;

class EurLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   EurLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the European portfolio setup. The welcome dialog stays open.
      Actions.openEuropeSetup();
   }
}
