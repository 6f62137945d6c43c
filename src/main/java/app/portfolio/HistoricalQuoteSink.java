/*
 * Receives quotes pushed through QuoteSink and keeps only the latest; getQuote returns the most
 * recent one passed.
 */
package app.portfolio;

import java.util.Date;

import com.sme.quotes.historical.HistoricalQuote;
import com.sme.quotes.historical.MutableQuote;

/**
 * Keeps the last quote handed to it; null until one arrives.
 */
public class HistoricalQuoteSink implements QuoteSink
{
    private MutableQuote quote;

    @Override
    public void addQuote(String inSymbol, Date inDate, double open, double high, double low, double close, long inVol) {
        // A new MutableQuote is built on every call, so an earlier quote is replaced, not updated.
        quote = new MutableQuote();
        quote.setSymbol(inSymbol);
        quote.setDate(inDate);
        quote.setOpen(open);
        quote.setHigh(high);
        quote.setLow(low);
        quote.setClose(close);
        // Adjusted prices copy the raw ones, so no split or dividend adjustment is applied; the
        // volume argument is not stored.
        quote.setAdjustedOpen(open);
        quote.setAdjustedHigh(high);
        quote.setAdjustedLow(low);
        quote.setAdjustedClose(close);
    }

    public HistoricalQuote getQuote() {
        return quote;
    }
}
