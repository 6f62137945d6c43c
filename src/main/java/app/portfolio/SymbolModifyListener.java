/*
 * Keeps the panel's symbol field in step with the combo's text, trimmed, on each edit.
 */
package app.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;

class SymbolModifyListener implements ModifyListener
{
    final ComparisonSymbolPanel panel;
    final Combo combo;

    SymbolModifyListener(ComparisonSymbolPanel panel, Combo combo) {
        this.panel = panel;
        this.combo = combo;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        // Trimming stores " IBM " as "IBM"; a cleared combo gives an empty string.
        panel.symbol = combo.getText().trim();
    }
}
