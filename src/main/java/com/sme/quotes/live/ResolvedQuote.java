package com.sme.quotes.live;

/**
 * A live quote resolved for a symbol.
 */
public interface ResolvedQuote
{
    String getSymbol();
}
