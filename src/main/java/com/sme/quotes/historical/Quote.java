package com.sme.quotes.historical;

import java.util.Date;

/**
 * One day's price bar of a symbol.
 */
public interface Quote
{
    Date getDate();
    double getHigh();
    double getLow();
    double getClose();
}
