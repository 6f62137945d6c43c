package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the report and saves the parameters when the totals option is toggled.
 */
class TotalsSelectionListener extends SelectionAdapter {
    
    TotalsSelectionListener(TransactionReportPanel p) {
        owner = p;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        // Runs on every toggle, on or off. The report is rerun before the new check state is
        // saved.
        owner.runReport();
        owner.saveParameters();
    }

    final TransactionReportPanel owner;
}
