package app.portfolio;

class CaLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   CaLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the Canadian portfolio setup. The welcome dialog stays open.
      Actions.openCanadaSetup();
   }
}
