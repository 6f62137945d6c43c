/*
 * Adapts the portfolio forms of Preferences to PortfolioData. Each method casts the portfolio to
 * PortfolioModel and delegates, so any other PortfolioData throws ClassCastException. The get
 * methods wrap the value they read in a new, settable PrefValue.
 */
package app.portfolio;

/**
 * A portfolio's preferences as the transactions view reads and stores them.
 */
public class Prefs
{
    public static PrefValue get(PortfolioData portfolio, PreferenceType key) {
        return get(portfolio, key.getKey());
    }

    public static PrefValue get(PortfolioData portfolio, PreferenceKey key) {
        return new PrefValue(Preferences.get((PortfolioModel) portfolio, key).getValue());
    }

    public static void put(PortfolioData portfolio, PreferenceKey key, Object value) {
        Preferences.put((PortfolioModel) portfolio, key, value);
    }

    public static void remove(PortfolioData portfolio, PreferenceKey key) {
        Preferences.remove((PortfolioModel) portfolio, key);
    }
}
