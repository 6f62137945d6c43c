package app.portfolio;

import java.util.Date;
import java.util.List;
import java.util.Map;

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
}
