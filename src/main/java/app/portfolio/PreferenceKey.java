package app.portfolio;

import java.util.Date;

/**
 * The program's and the portfolios' preferences, each with its type and its default.
 */
public enum PreferenceKey
{
    APP_SHOW_WELCOME_WINDOW(Boolean.class, Boolean.TRUE),
    /** The shell that dialogs open over; held while the program runs, never stored. */
    APP_CURRENT_DIALOG_SHELL(Object.class, null),
    PF_PRICES_SORT_COLUMN(String.class, null),
    PF_PRICES_SORT_DIRECTION(String.class, null),
    PF_FUNDS_COLUMNS_ARE_UNIQUE(Boolean.class, Boolean.FALSE),
    RP_TRANS_SORT_COLUMN(String.class, null),
    RP_TRANS_SORT_DIRECTION(String.class, null),
    RP_TRANS_INTERVAL_TYPE(String.class, "RANGE"),
    RP_TRANS_INTERVAL_RANGE(String.class, "ALL"),
    RP_TRANS_INTERVAL_DATE_FROM(Date.class, null),
    RP_TRANS_INTERVAL_DATE_TO(Date.class, null),
    RP_TRANS_TYPE_FILTER(String.class, null),
    RP_TRANS_SYMBOL_FILTER(String.class, null),
    RP_TRANS_SHOW_TOTALS(Boolean.class, Boolean.FALSE),
    RP_TRANS_COLUMNS_ARE_UNIQUE(Boolean.class, Boolean.FALSE),
    RP_SUM_INTERVAL_TYPE(String.class, "RANGE"),
    RP_SUM_INTERVAL_RANGE(String.class, "ALL"),
    RP_SUM_INTERVAL_DATE_FROM(Date.class, null),
    RP_SUM_INTERVAL_DATE_TO(Date.class, null),
    RP_SUM_SYMBOL_BENCHMARK(String.class, null),
    /** The holdings tables' columns and widths, and the sidebar's fields; ColumnSetKey holds their defaults. */
    PF_PRICES_COLUMN_NAMES(String[].class, null),
    PF_PRICES_COLUMN_WIDTHS(Integer[].class, null),
    PF_FUNDAMENTALS_COLUMN_NAMES(String[].class, null),
    PF_FUNDAMENTALS_COLUMN_WIDTHS(Integer[].class, null),
    PF_LIVE_QT_INFO(String[].class, null),
    PF_FUNDAMENTALS_QT_INFO(String[].class, null),
    /** The transactions table's columns and widths; ColumnPreference holds their defaults. */
    PF_TRANSACTIONS_COLUMN_NAMES(String[].class, null),
    PF_TRANSACTIONS_COLUMN_WIDTHS(Integer[].class, null);

    private final Class<?> type;
    private final Object defaultValue;

    PreferenceKey(Class<?> type, Object defaultValue) {
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getDefault() {
        return defaultValue;
    }
}
