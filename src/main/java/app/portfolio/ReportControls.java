package app.portfolio;

import java.util.Collections;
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

    /**
     * Adds "All" first and the portfolio's symbols, if it lists any, last to the benchmarks listed;
     * shows the given benchmark, or "All" when there is none.
     */
    public static void selectBenchmark(Combo combo, String benchmark, List<String> symbols) {
        if (combo.indexOf(Messages.get("general.all")) < 0) {
            combo.add(Messages.get("general.all"), 0);
        }
        for (String symbol : symbols == null ? Collections.<String>emptyList() : symbols) {
            if (combo.indexOf(symbol) < 0) {
                combo.add(symbol);
            }
        }
        if (benchmark == null) {
            combo.select(0);
        } else {
            combo.setText(benchmark);
        }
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
