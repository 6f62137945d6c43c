package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

class DeviationSelectionListener extends SelectionAdapter
{
    final BollingerSettingsPanel panel;
    final Spinner spinner;

    DeviationSelectionListener(BollingerSettingsPanel panel, Spinner spinner) {
        this.panel = panel;
        this.spinner = spinner;
    }

    /** The spinner holds the deviation times ten to the power of its digits. */
    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.deviations = spinner.getSelection() / Math.pow(10, spinner.getDigits());
    }
}
