package app.portfolio;

import org.eclipse.swt.widgets.Combo;

/**
 * Helpers for combo boxes.
 */
public final class ComboUtil
{
    private ComboUtil() {
    }

    /** Adds the text at the top of the list unless it is empty or listed already. */
    public static void addUnique(Combo combo, String text) {
        if (!text.isEmpty() && combo.indexOf(text) < 0) {
            combo.add(text, 0);
        }
    }
}
