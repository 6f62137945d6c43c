package app.portfolio;

/**
 * Shows help whenever the link fires, whatever the event arguments.
 */
class SummaryHelpListener extends EventHandler {
    final SummaryComposite composite;

    SummaryHelpListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void handle( EventArgs e ) {
        Actions.showHelp();
    }
}
