package app.portfolio;

class UsersGuideLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   UsersGuideLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the user's guide. The welcome dialog stays open.
      Actions.openUsersGuide();
   }
}
