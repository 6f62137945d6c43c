/*
 * Copies the spinner's value into the Bollinger panel's periods field on each text change, so a
 * typed value is kept as well as a stepped one.
 */
package app.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

class PeriodModifyListener implements ModifyListener
{
    final BollingerSettingsPanel panel;
    final Spinner spinner;

    PeriodModifyListener(BollingerSettingsPanel panel, Spinner spinner) {
        this.panel = panel;
        this.spinner = spinner;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        // Reads the spinner's own value instead of the event text, so the field holds the parsed
        // number.
        panel.periods = spinner.getSelection();
    }
}
