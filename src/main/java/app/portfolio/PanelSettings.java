package app.portfolio;

import java.util.EnumMap;
import java.util.Map;

/**
 * A portfolio's preferences as its panel sees them: a value set here is read back at once and
 * stored with the portfolio on save.
 */
class PanelSettings
{
    private final PortfolioModel portfolio;
    private final Map<PreferenceKey, Object> changed = new EnumMap<PreferenceKey, Object>(PreferenceKey.class);

    PanelSettings(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    PreferenceValue get(PreferenceKey key) {
        if (changed.containsKey(key)) {
            Object value = changed.get(key);
            return () -> value;
        }
        return Preferences.get(portfolio, key);
    }

    void set(PreferenceKey key, Object value) {
        changed.put(key, value);
    }

    /** Stores the values set since the last save. */
    void save() {
        for (Map.Entry<PreferenceKey, Object> entry : changed.entrySet()) {
            Preferences.set(portfolio, entry.getKey(), entry.getValue());
        }
        changed.clear();
    }
}
