package app.portfolio;

/**
 * Passes expand or collapse of the transactions group on to the composite's listener.
 */
class TransactionsListener extends ToggleListener {
    final SummaryComposite composite;

    TransactionsListener( SummaryComposite composite ) {
        this.composite = composite;
    }

    @Override
    public void toggled( ToggleEvent e ) {
        composite.notifyListener();
    }
}
