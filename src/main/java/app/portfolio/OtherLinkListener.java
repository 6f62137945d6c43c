package app.portfolio;

class OtherLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   OtherLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the setup behind the other-region link. The welcome dialog stays open.
      Actions.openOtherSetup();
   }
}
