package app.portfolio;

class ConfigColumnsLinkListener extends EventHandler {
   final WelcomeDialog dialog;
   
   ConfigColumnsLinkListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public void linkActivated(EventArgs e) {
      // Opens the column configuration help. The welcome dialog stays open.
      Actions.openConfigColumnsHelp();
   }
}
