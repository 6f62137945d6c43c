/*
 * Copies the spinner's value into the Bollinger panel's periods field on each selection event;
 * with the modify listener on the same spinner, either route stores the same value.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

class PeriodSelectionListener extends SelectionAdapter
{
    final BollingerSettingsPanel panel;
    final Spinner spinner;

    PeriodSelectionListener(BollingerSettingsPanel panel, Spinner spinner) {
        this.panel = panel;
        this.spinner = spinner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.periods = spinner.getSelection();
    }
}
