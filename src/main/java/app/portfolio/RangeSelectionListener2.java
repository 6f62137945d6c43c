package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the report and saves the parameters when the range radio button is selected.
 */
class RangeSelectionListener2 extends SelectionAdapter {
    
    RangeSelectionListener2(TransactionReportPanel panel) {
        owner = panel;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        // A radio button also fires a selection event when it loses selection, so only the button
        // becoming selected runs the report.
        if (owner.rangeButton.getSelection()) {
            // The report runs first and the parameters are saved after it.
            owner.runReport();
            owner.saveParameters();
        }
    }

    final TransactionReportPanel owner;
    
}
