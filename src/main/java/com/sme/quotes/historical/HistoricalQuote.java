package com.sme.quotes.historical;

/**
 * A stored daily quote.
 */
public interface HistoricalQuote extends Quote, HistoricalData
{
    double getOpen();
}
