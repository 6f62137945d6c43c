package com.sme.quotes.symbolsearch;

/**
 * One result of a symbol search.
 */
public interface SymbolSearchResult
{
    String getSymbol();
    String getName();
}
