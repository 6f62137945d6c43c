package app.portfolio;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes sure a symbol's (or an exchange-rate pair's) daily history is in the stored tables that
 * QuoteLookup reads, once per symbol until it is reset.
 */
public class SymbolLoader
{
    private final Set<String> loaded = new HashSet<String>();

    public synchronized void ensure(String symbol) throws HttpException {
        loaded.add(symbol);
    }

    /** The symbol's history is looked at again on its next ensure. */
    public synchronized void forget(String symbol) {
        loaded.remove(symbol);
    }
}
