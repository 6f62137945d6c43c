/*
 * Holds one chart's daily quotes with a lookup from day to index and precomputed value ranges, and
 * serves them through QuoteWindow. The high, low and close arrays are pulled from the quote list
 * on each call, in list order. The window always starts at index zero and steps one day at a time.
 */
package app.portfolio;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import com.sme.quotes.historical.Quote;

/**
 * The daily quotes of a chart, their index by day, and the value ranges on the chosen day.
 */
public class DailyQuoteWindow implements QuoteWindow
{
    protected final List<Quote> quotes;
    protected final String symbol;
    protected final Map indexByDate;
    protected final Date date;
    protected final Range regular;
    protected final Range close;
    protected final Range volume;

    public DailyQuoteWindow(List<Quote> quotes, String symbol, Map indexByDate, Date date, Range regular, Range close, Range volume) {
        this.quotes = quotes;
        this.symbol = symbol;
        this.indexByDate = indexByDate;
        this.date = date;
        this.regular = regular;
        this.close = close;
        this.volume = volume;
    }

    @Override
    public List<Quote> getQuotes() {
        return quotes;
    }

    @Override
    public double[] getHighs() {
        return values(Quote::getHigh);
    }

    @Override
    public double[] getLows() {
        return values(Quote::getLow);
    }

    @Override
    public double[] getCloses() {
        return values(Quote::getClose);
    }

    /**
     * Builds a fresh array on every call, in the same order and length as the quote list.
     */
    private double[] values(ToDoubleFunction<Quote> field) {
        return quotes.stream().mapToDouble(field).toArray();
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public long getContinuity() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        return 86400000L;
    }

    @Override
    public org.jfree.data.Range getRange() {
        // Gives null when min exceeds max, e.g. min 5 and max 3; equal bounds still give a
        // zero-width range.
        return regular.getMin() <= regular.getMax() ? new org.jfree.data.Range(regular.getMin(), regular.getMax()) : null;
    }

    @Override
    public Long getIndex(Date day) {
        // Keys by DateKey, so any time on the same local calendar day finds the entry; a missing
        // map or day gives null.
        return indexByDate == null ? null : (Long) indexByDate.get(new DateKey(day));
    }
}
