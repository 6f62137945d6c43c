package app.portfolio;

import java.util.Date;
import java.util.List;

import org.jfree.data.Range;

import com.sme.quotes.historical.Quote;

/**
 * The daily price bars a chart and its indicators are computed from, oldest first.
 */
public interface PriceSeries
{
    List<Quote> getQuotes();

    double[] getHighs();

    double[] getLows();

    /** A new array on each call. */
    double[] getCloses();

    int getStartIndex();

    /** The length of a bar in milliseconds. */
    long getContinuity();

    /** The span of the prices on the series' day; null when no quote falls on it. */
    Range getRange();

    /** The index of the quote on the date's day, or null. */
    Long getIndex(Date date);
}
