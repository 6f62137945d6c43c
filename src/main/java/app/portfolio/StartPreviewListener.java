package app.portfolio;

/**
 * Passes expand or collapse of the start preview group on to the composite's listener.
 */
class StartPreviewListener extends ToggleListener {

    final SummaryComposite composite;

    StartPreviewListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void toggled( ToggleEvent e ) {
        composite.notifyListener();
    }
}
