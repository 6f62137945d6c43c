package app.portfolio;

/**
 * Looks a symbol up in one of a panel's indexes.
 */
final class SymbolHelper
{
    private SymbolHelper() {
    }

    static <T> T lookup(SymbolIndex<T> index, String symbol) {
        return index.get(symbol);
    }
}
