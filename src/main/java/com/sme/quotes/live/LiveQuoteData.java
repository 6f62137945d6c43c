/*
 * A settable LiveQuote that holds a symbol's price, day range, previous close and exchange rate.
 * The Money fields start at ZERO and the rate at ONE, so a quote whose rate was never set leaves
 * an amount unchanged when it is multiplied by the rate.
 */
package com.sme.quotes.live;

import java.util.Date;

import com.sme.base.Money;

/**
 * A live quote's fields; historical is set when they were filled from stored history.
 */
public class LiveQuoteData implements LiveQuote
{
    private String symbol;
    private Date date;
    /**
     * The Money fields start non-null, so callers can do arithmetic on them unless a setter is
     * passed null.
     */
    private Money price = Money.ZERO;
    private Money open = Money.ZERO;
    private Money high = Money.ZERO;
    private Money low = Money.ZERO;
    private Money previousClose = Money.ZERO;
    /**
     * ONE rather than ZERO, so a conversion with no rate keeps the amount instead of zeroing it.
     */
    private Money rate = Money.ONE;
    private boolean historical;

    @Override public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    @Override public Money getPrice() { return price; }
    @Override public void setPrice(Money price) { this.price = price; }
    public Money getOpen() { return open; }
    public void setOpen(Money open) { this.open = open; }
    public Money getHigh() { return high; }
    public void setHigh(Money high) { this.high = high; }
    public Money getLow() { return low; }
    public void setLow(Money low) { this.low = low; }
    public Money getPreviousClose() { return previousClose; }
    public void setPreviousClose(Money previousClose) { this.previousClose = previousClose; }
    @Override public Money getRate() { return rate; }
    public void setRate(Money rate) { this.rate = rate; }
    public boolean isHistorical() { return historical; }
    public void setHistorical(boolean historical) { this.historical = historical; }
}
