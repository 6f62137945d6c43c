package app.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.sme.quotes.historical.Quote;

/**
 * Daily quotes of one symbol, indexed by day.
 */
public abstract class QuoteSeries
{
    protected List<Quote> quotes;
    protected String symbol;
    protected Map indexByDate;
    protected long count;
    protected double minVolume;
    protected double maxVolume;
    protected final Date date;

    protected QuoteSeries(int size, Date date) {
        this.quotes = new ArrayList<Quote>(size);
        this.date = date;
    }

    public void addQuote(Quote quote) {
        quotes.add(quote);
        count++;
    }

    /** True when a quote of the same day is there already. */
    public boolean containsQuote(Quote quote) {
        for (Quote q : quotes) {
            if (DateUtil.isSameDate(q.getDate(), quote.getDate())) {
                return true;
            }
        }
        return false;
    }

    public abstract QuoteWindow getWindow(Date date);
}
