package app.portfolio;

import com.sme.base.Currency;

/**
 * CurrencyPairs under the name its callers use.
 */
public class SymbolKey
{
    public static String exchangeSymbol(Currency from, Currency to) {
        return CurrencyPairs.symbolFor(from, to);
    }
}
