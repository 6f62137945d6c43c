package app.portfolio;

class IntroLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   IntroLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the introduction help. The welcome dialog stays open.
      Actions.openIntro();
   }
}
