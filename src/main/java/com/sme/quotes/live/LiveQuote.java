package com.sme.quotes.live;

import com.sme.base.Money;

/**
 * The current price of a symbol and its exchange rate to the portfolio's currency.
 */
public interface LiveQuote extends ResolvedQuote
{
    Money getPrice();
    void setPrice(Money price);
    Money getRate();
}
