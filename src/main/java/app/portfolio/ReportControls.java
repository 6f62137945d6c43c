package app.portfolio;

import java.util.List;

import org.eclipse.swt.widgets.Combo;

/**
 * Fills the report panels' combos and maps their texts back to ranges.
 */
public class ReportControls
{
    /** The ranges' labels; the first, ALL, is selected. */
    public static void fillRanges(Combo combo) {
        for (PresetRange range : PresetRange.values()) {
            combo.add(range.getLabel());
        }
        combo.select(0);
    }

    /** The range of that name; ALL when none has it. */
    public static ReportRange rangeByName(String name) {
        for (PresetRange range : PresetRange.values()) {
            if (range.name().equals(name)) {
                return range;
            }
        }
        return PresetRange.ALL;
    }

    /** The range of that label; ALL when none has it. */
    public static ReportRange rangeByLabel(String label) {
        for (PresetRange range : PresetRange.values()) {
            if (range.getLabel().equals(label)) {
                return range;
            }
        }
        return PresetRange.ALL;
    }

    /** "All" and the symbols; the given symbol is selected, else "All". */
    public static void fillSymbols(Combo combo, List<String> symbols, String selected) {
        combo.removeAll();
        combo.add(Messages.get("general.all"));
        for (String symbol : symbols) {
            combo.add(symbol);
        }
        combo.select(selected == null ? 0 : Math.max(0, combo.indexOf(selected)));
    }
}
