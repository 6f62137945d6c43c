package app.portfolio;

import java.util.Date;

import com.sme.base.Currency;
import com.sme.quotes.historical.HistoricalData;
import com.sme.quotes.historical.HistoricalQuote;
import com.sme.quotes.historical.MutableQuote;
import com.sme.quotes.historical.QuoteHistory;

/**
 * Reads stored daily history: the close of a symbol, or of an exchange-rate pair, on the last
 * trading day on or before a date. A model's lookup reads its own store; the static forms
 * without a store read the store opened last.
 */
public class QuoteLookup
{
    private static DatabaseStore defaultStore;

    private final AbstractModel<?> model;

    public QuoteLookup(AbstractModel<?> model) {
        this.model = model;
    }

    /** The store that the lookups without a store read. */
    public static void setStore(DatabaseStore store) {
        defaultStore = store;
    }

    private static DatabaseStore storeOr(DatabaseStore store) {
        return store != null ? store : defaultStore;
    }

    public QuoteLookup getHistoricalSource() {
        return this;
    }

    /** Hands the symbol's quote for the date to the sink; nothing when there is none. */
    public void fetch(String symbol, Date date, QuoteSink sink) throws QuoteException {
        try {
            HistoricalQuote q = find(symbol, date, this, true);
            if (q != null) {
                sink.addQuote(symbol, q.getDate(), q.getOpen(), q.getHigh(), q.getLow(), q.getClose(), 0);
            }
        } catch (DataAccessException e) {
            throw new QuoteException("Cannot read quotes of " + symbol, e);
        }
    }

    /** The stored quote on the date, or on the last day before it; null when there is none. */
    public static HistoricalQuote find(String symbol, Date date, QuoteLookup provider, boolean onOrBefore) {
        DatabaseStore store = storeOr(provider == null ? null : provider.model.getStore());
        if (store == null || symbol == null || date == null) {
            return null;
        }
        return store.getIndicatorDao().findQuote(symbol, date);
    }

    public static HistoricalData lookup(String symbol, Date date, DatabaseStore store, Currency currency, boolean onOrBefore) {
        DatabaseStore s = storeOr(store);
        if (s == null || symbol == null || date == null) {
            return null;
        }
        return s.getIndicatorDao().findQuote(symbol, date);
    }

    /** The close of a symbol on a date (for example at the start of the year). */
    public static QuoteHistory getHistoricalQuote(String symbol, Date date, Currency currency, String label, boolean onOrBefore) {
        return (MutableQuote) lookup(symbol, date, null, currency, onOrBefore);
    }

    /** The rate from one currency to another on a date; null for one currency or no history. */
    public static QuoteHistory getHistoricalRate(String exchange, Currency to, Date date, Currency from) {
        if (from == null || from == to) {
            return null;
        }
        return getHistoricalQuote(CurrencyPairs.symbolFor(from, to), date, to, "FX", true);
    }

    /** Drops what is known of a symbol's history, so the loader looks at it again. */
    public static void resetQuotes(String symbol, DatabaseStore store) {
        AppContext.getSymbolLoader().forget(symbol);
    }

    /** True when the symbol's history was loaded by hand. */
    public static boolean hasManualQuotes(String symbol, DatabaseStore store) {
        return storeOr(store).getManualHistoryDao().countBySymbol(symbol) > 0;
    }
}
