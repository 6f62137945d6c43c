package com.sme.quotes.symbolsearch;

import com.sme.base.Currency;

/**
 * One result of a symbol search.
 */
public interface SymbolSearchResult
{
    String getSymbol();
    String getName();
    /** The currency the symbol is quoted in. */
    Currency getCurrency();
}
