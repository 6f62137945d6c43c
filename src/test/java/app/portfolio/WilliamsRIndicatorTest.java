/*
 * Checks WilliamsRIndicator with a period of 3 over five daily bars, against values worked out by
 * hand.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sme.quotes.historical.MutableQuote;
import com.sme.quotes.historical.Quote;

class WilliamsRIndicatorTest
{
    /** %R = (highest high - close) / (highest high - lowest low) x -100 over the period's bars. */
    @Test
    void williamsRFollowsTheLastPeriodsRange() {
        // Each row is high, low, close.
        double[][] bars = { { 10, 8, 9 }, { 11, 9, 10 }, { 12, 10, 11 }, { 11, 9, 10 }, { 13, 10, 12 } };
        List<Quote> quotes = new ArrayList<Quote>();
        for (int i = 0; i < bars.length; i++) {
            MutableQuote q = new MutableQuote();
            q.setDate(new java.util.Date(86400000L * (20000 + i)));
            q.setHigh(bars[i][0]);
            q.setLow(bars[i][1]);
            q.setClose(bars[i][2]);
            quotes.add(q);
        }
        DailyQuoteWindow prices = new DailyQuoteWindow(quotes, "X", null, null, new Range(8, 13), null, null);
        ChartSeries series = new WilliamsRIndicator(3).createSeries(prices);
        // Bar 2 (high 12, low 8, close 11) gives (12−11)/4 × −100 = −25. Bar 3 (12, 9, 10) gives
        // −200/3, and bar 4 (13, 9, 12) gives −25. The first two bars lack a full period.
        double[] expected = { Double.NaN, Double.NaN, -25, -200.0 / 3, -25 };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], series.getYValue(0, i), 1e-9);
        }
        assertEquals(11, prices.getCloses()[2]);
    }
}
