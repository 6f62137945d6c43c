package app.portfolio;

/**
 * The stored column sets of the holdings view: the Prices and Fundamentals tables' column names
 * and widths, and the fields the sidebar shows with each table. Each is stored under the
 * preference of its name, per portfolio or as the program's default, and has a default of its
 * own.
 */
public enum ColumnSetKey
{
    PF_PRICES_COLUMN_NAMES(new String[] { "SYMBOL", "LAST_TRADE", "SHARES", "PORTFOLIO_PRECENTAGE", "TOTAL_VALUE",
            "TOTAL_CHANGE_MARKETVAL", "TOTAL_CHANGE_PERCENT_MARKETVAL" }),
    PF_PRICES_COLUMN_WIDTHS(new Integer[] { 80, 80, 80, 80, 80, 80, 80 }),
    PF_FUNDAMENTALS_COLUMN_NAMES(new String[] { "SYMBOL", "COST_BASIS", "DAYS_HELD", "DIVIDEND_VALUE",
            "TOTAL_RETURN_VALUE", "TOTAL_RETURN_PERCENT", "CAGR_RETURN" }),
    PF_FUNDAMENTALS_COLUMN_WIDTHS(new Integer[] { 80, 80, 80, 80, 80, 80, 80 }),
    PF_LIVE_QT_INFO(new String[] { "LAST_TRADE", "SHARES", "PORTFOLIO_PRECENTAGE", "TOTAL_VALUE",
            "TOTAL_CHANGE_MARKETVAL", "TOTAL_CHANGE_PERCENT_MARKETVAL" }),
    PF_FUNDAMENTALS_QT_INFO(new String[] { "COST_BASIS", "DAYS_HELD", "DIVIDEND_VALUE", "TOTAL_RETURN_VALUE",
            "TOTAL_RETURN_PERCENT", "CAGR_RETURN" });

    private final Object defaultValue;

    ColumnSetKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The preference it is stored under. */
    public PreferenceKey getKey() {
        return PreferenceKey.valueOf(name());
    }

    /** A copy of the default, which callers may change. */
    public Object getDefault() {
        return ((Object[]) defaultValue).clone();
    }
}
