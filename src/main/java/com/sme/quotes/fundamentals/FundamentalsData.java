package com.sme.quotes.fundamentals;

/**
 * A symbol's fundamentals from the quote server.
 */
public interface FundamentalsData
{
    String getSymbol();
}
