package app.portfolio;

import com.sme.base.Currency;

/**
 * Program-wide settings that have no preference of their own.
 */
public class AppSettings
{
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /** The program draws with the system's look; it has no theme of its own. */
    public boolean isThemeEnabled() {
        return false;
    }

    public static Currency getDefaultCurrency() {
        return Currency.USD;
    }

    /** New entries are dated today. */
    public static java.util.Date getDefaultDate() {
        return new java.util.Date();
    }

    public static com.sme.base.Money getDefaultRate() {
        return com.sme.base.Money.ONE;
    }
}
