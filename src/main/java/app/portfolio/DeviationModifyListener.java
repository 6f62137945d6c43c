package app.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

class DeviationModifyListener implements ModifyListener
{
    final BollingerSettingsPanel panel;
    final Spinner spinner;

    DeviationModifyListener(BollingerSettingsPanel panel, Spinner spinner) {
        this.panel = panel;
        this.spinner = spinner;
    }

    /** The spinner holds the deviation times ten to the power of its digits. */
    @Override
    public void modifyText(ModifyEvent e) {
        panel.deviations = spinner.getSelection() / Math.pow(10, spinner.getDigits());
    }
}
