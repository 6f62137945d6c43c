package app.portfolio;

/**
 * The stored columns of the transactions table, names and widths, with their defaults. Each is
 * stored under the preference of its name, per portfolio or as the program's default.
 */
public enum ColumnPreference implements PreferenceType
{
    PF_TRANSACTIONS_COLUMN_NAMES(new String[] { "TRANS_SYMBOL", "TRANS_TYPE", "TRANS_DATE", "TRANS_SHARES",
            "TRANS_SHARE_PRICE", "TRANS_COSTS", "TRANS_AMOUNT", "TRANS_TOTAL_AMOUNT", "TRANS_DESCRIPTION" }),
    PF_TRANSACTIONS_COLUMN_WIDTHS(new Integer[] { 80, 90, 90, 80, 80, 80, 90, 90, 200 });

    private final Object defaultValue;

    ColumnPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public PreferenceKey getKey() {
        return PreferenceKey.valueOf(name());
    }

    /** A copy of the default, which callers may change. */
    @Override
    public Object getDefault() {
        return ((Object[]) defaultValue).clone();
    }
}
