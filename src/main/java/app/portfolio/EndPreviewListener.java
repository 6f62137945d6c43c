package app.portfolio;

/**
 * Passes expand or collapse of the end preview group on to the composite's listener.
 */
class EndPreviewListener extends ToggleListener {

    final SummaryComposite composite;

    EndPreviewListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void toggled( ToggleEvent e ) {
        composite.notifyListener();
    }
}
