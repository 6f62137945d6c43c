package app.portfolio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The preferences: the program's in the settings table, a portfolio's among its settings. A key
 * that is not stored reads as its default. The dialog shell is held in memory only.
 */
public class Preferences
{
    private static DatabaseStore store;
    private static final Map<PreferenceKey, Object> runtime = new EnumMap<PreferenceKey, Object>(PreferenceKey.class);

    /** The store whose settings table holds the program's preferences. */
    public static void setStore(DatabaseStore dataStore) {
        store = dataStore;
    }

    public static PreferenceValue get(PreferenceKey key) {
        if (key == PreferenceKey.APP_CURRENT_DIALOG_SHELL) {
            return () -> runtime.get(key);
        }
        try {
            Object value = store.getSettingDao().findByName(key.name(), key.getType()).getValue();
            return () -> value;
        } catch (PropertyNotFoundException | PropertyTypeException e) {
            return key::getDefault;
        }
    }

    /** Stores a preference; null removes it. */
    public static void set(PreferenceKey key, Object value) {
        if (key == PreferenceKey.APP_CURRENT_DIALOG_SHELL) {
            runtime.put(key, value);
        } else if (value == null) {
            store.getSettingDao().deleteByName(new Property<Object>(key.name(), null));
        } else {
            store.getSettingDao().save(new Property<Object>(key.name(), value));
        }
    }

    public static PreferenceValue get(PortfolioModel portfolio, PreferenceKey key) {
        @SuppressWarnings("unchecked")
        Class<Object> type = (Class<Object>) key.getType();
        Object value = portfolio.getSetting(key.name(), type, key.getDefault()).getValue();
        return () -> value;
    }

    public static void set(PortfolioModel portfolio, PreferenceKey key, Object value) {
        portfolio.setSetting(key.name(), value);
    }

    public static void put(PortfolioModel portfolio, PreferenceKey key, Object value) {
        set(portfolio, key, value);
    }

    public static void remove(PortfolioModel portfolio, PreferenceKey key) {
        set(portfolio, key, null);
    }
}
