package app.portfolio;

import com.sme.base.Currency;

/**
 * The quote symbols of exchange rates: the rate from one currency to another is quoted as
 * FROMTO=X, for example GBPUSD=X.
 */
public class CurrencyPairs
{
    public static String symbolFor(Currency from, Currency to) {
        return from.name() + to.name() + "=X";
    }
}
