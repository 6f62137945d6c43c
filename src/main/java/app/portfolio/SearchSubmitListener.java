/*
 * Submits the panel's search text on both plain and default selection: the text goes into the
 * shared SearchSettings recent list, then the panel refreshes and updates its summary.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SearchSubmitListener implements SelectionListener {

    final SearchPanel owner;

    SearchSubmitListener( SearchPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent event ) {
        SearchSettings.getInstance().addRecent( owner.getSearchText() );
        owner.refresh();
        owner.updateSummary();
    }

    @Override
    public void widgetDefaultSelected( SelectionEvent event ) {
        // Read once so the recent list and the combo receive the same string.
        String search = owner.getSearchText();

        SearchSettings.getInstance().addRecent( search );

        owner.refresh();
        owner.updateSummary();

        // Only the default-selection path also puts the text into searchCombo, through
        // ComboUtil.addUnique.
        ComboUtil.addUnique( owner.searchCombo, search );
    }
}
