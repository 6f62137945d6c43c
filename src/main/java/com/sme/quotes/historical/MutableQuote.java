/*
 * A daily bar whose fields are set one by one. It serves as both a HistoricalQuote and a
 * QuoteHistory. getPrice, getTotal and getValue all return the raw close, not the adjusted close,
 * so callers of any of them read the same number. Prices start at zero, and symbol and date start
 * as null, until they are set.
 */
package com.sme.quotes.historical;

import java.util.Date;

/**
 * A daily quote filled field by field. Its price, total and value are the close.
 */
public class MutableQuote implements HistoricalQuote, QuoteHistory
{
    private String symbol;
    private Date date;
    private double open, high, low, close;
    /**
     * The adjusted prices are kept apart; none of the interface getters reads them.
     */
    private double adjustedOpen, adjustedHigh, adjustedLow, adjustedClose;

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    @Override public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    @Override public double getOpen() { return open; }
    public void setOpen(double open) { this.open = open; }
    @Override public double getHigh() { return high; }
    public void setHigh(double high) { this.high = high; }
    @Override public double getLow() { return low; }
    public void setLow(double low) { this.low = low; }
    @Override public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }
    public double getAdjustedOpen() { return adjustedOpen; }
    public void setAdjustedOpen(double adjustedOpen) { this.adjustedOpen = adjustedOpen; }
    public double getAdjustedHigh() { return adjustedHigh; }
    public void setAdjustedHigh(double adjustedHigh) { this.adjustedHigh = adjustedHigh; }
    public double getAdjustedLow() { return adjustedLow; }
    public void setAdjustedLow(double adjustedLow) { this.adjustedLow = adjustedLow; }
    public double getAdjustedClose() { return adjustedClose; }
    public void setAdjustedClose(double adjustedClose) { this.adjustedClose = adjustedClose; }
    /**
     * These three read close, so setting adjustedClose does not change what they return.
     */
    @Override public double getPrice() { return close; }
    @Override public double getTotal() { return close; }
    @Override public double getValue() { return close; }
}
