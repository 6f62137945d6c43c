package com.sme.quotes.historical;

/**
 * A looked-up historical value (a close or a rate).
 */
public interface QuoteHistory
{
    double getValue();
}
