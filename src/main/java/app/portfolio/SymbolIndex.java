package app.portfolio;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * The symbols a panel shows, and for any symbol the object that stands for it there (read when
 * asked, so it follows the portfolio's changes).
 */
class SymbolIndex<T>
{
    private final Set<String> symbols = new LinkedHashSet<String>();
    private final Function<String, T> source;

    SymbolIndex(Function<String, T> source) {
        this.source = source;
    }

    void add(String symbol) {
        symbols.add(symbol);
    }

    void remove(String symbol) {
        symbols.remove(symbol);
    }

    void clear() {
        symbols.clear();
    }

    T get(String symbol) {
        return source.apply(symbol);
    }
}
