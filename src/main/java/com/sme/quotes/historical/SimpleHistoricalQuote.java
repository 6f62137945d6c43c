package com.sme.quotes.historical;

/**
 * A portfolio's daily totals as a quote: the totals are its open, high, low and close.
 */
public class SimpleHistoricalQuote extends MutableQuote
{
    public double getOpenTotal() { return getOpen(); }
    public void setOpenTotal(double total) { setOpen(total); }
    public double getHighTotal() { return getHigh(); }
    public void setHighTotal(double total) { setHigh(total); }
    public double getLowTotal() { return getLow(); }
    public void setLowTotal(double total) { setLow(total); }
    public double getCloseTotal() { return getClose(); }
    public void setCloseTotal(double total) { setClose(total); }
}
