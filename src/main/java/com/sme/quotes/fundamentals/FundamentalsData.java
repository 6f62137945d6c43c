package com.sme.quotes.fundamentals;

import com.sme.base.Money;

/**
 * A symbol's fundamentals from the quote server.
 */
public interface FundamentalsData
{
    String getSymbol();

    /** The yearly dividend per share; zero for a symbol that pays none. */
    Money getAnnualDividend();
}
