package com.sme.quotes.historical;

/**
 * A stored price: per share and in total.
 */
public interface HistoricalData
{
    double getPrice();
    double getTotal();
}
