/*
 * What a chart needs from a quote source: a limited, dated quote fetch, a display name, interval
 * support, and per-symbol reset and manual-quote checks.
 */
package app.portfolio;

import java.util.Date;

/**
 * A source of daily quotes for a chart.
 */
public interface HistoricalQuoteProvider
{
    QuoteWindow getQuotes(String symbol, String portfolio, ChartInterval interval, int limit, Date start, Date end);
    String getDisplayName(String symbol, String portfolio);
    boolean supportsInterval(ChartInterval interval);
    void reset(String symbol);
    boolean hasManualQuotes(String symbol);
    String getManualQuotesNotice(String symbol);
}
