package app.portfolio;

import java.net.MalformedURLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.sme.base.Money;
import com.sme.quotes.fundamentals.FundamentalsData;
import com.sme.quotes.live.LiveQuoteData;

/**
 * The quote server's client (the quotes.url setting): it downloads a symbol's (or an exchange-rate
 * pair's) daily history once into the stored tables that QuoteLookup reads, from the day after
 * the last stored bar, and fetches live quotes. History loaded by hand is left alone.
 */
public class SymbolLoader
{
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int YEARS = 5;

    /** the quotes.url setting, read when the loader is made */
    private final String quotesUrl = System.getProperty("quotes.url", "http://localhost:8765/");
    private final DatabaseStore store;
    private final Set<String> loaded = new HashSet<String>();

    public SymbolLoader(DatabaseStore store) {
        this.store = store;
    }

    /** A download that fails is tried again on the symbol's next ensure. */
    public synchronized void ensure(String symbol) throws HttpException {
        if (!loaded.add(symbol) || QuoteLookup.hasManualQuotes(symbol, store)) {
            return;
        }
        LocalDate today = LocalDate.now();
        Date last = store.getIndicatorDao().findLastDate(symbol);
        // a few days more than the years, so a statistic over them has the close of the day before
        LocalDate from = last == null ? today.minusYears(YEARS).minusDays(7) : day(last).plusDays(1);
        if (from.isAfter(today)) {
            return;
        }
        String csv;
        try {
            csv = get("history?s=" + FormEncoder.encode(symbol) + "&from=" + from.format(DAY) + "&to=" + today.format(DAY));
        } catch (HttpException e) {
            loaded.remove(symbol);
            throw e;
        }
        for (String[] f : rows(csv)) {
            Date date = Date.from(LocalDate.parse(f[0], DAY).atStartOfDay(ZoneId.systemDefault()).toInstant());
            store.getIndicatorDao().addQuote(symbol, date, Double.parseDouble(f[1]), Double.parseDouble(f[2]),
                Double.parseDouble(f[3]), Double.parseDouble(f[4]), Long.parseLong(f[5]));
        }
    }

    /** The symbol's history is looked at again on its next ensure. */
    public synchronized void forget(String symbol) {
        loaded.remove(symbol);
    }

    /** The live quotes of the symbols the server knows. */
    public List<LiveQuoteData> fetchQuotes(Collection<String> symbols) throws HttpException {
        List<LiveQuoteData> quotes = new ArrayList<LiveQuoteData>();
        if (symbols.isEmpty()) {
            return quotes;
        }
        for (String[] f : rows(get("quote?s=" + FormEncoder.encode(String.join(",", symbols))))) {
            LiveQuoteData q = new LiveQuoteData();
            q.setSymbol(f[0]);
            q.setPrice(Money.parse(f[1]));
            q.setPreviousClose(q.getPrice().subtract(Money.parse(f[2])));
            q.setOpen(Money.parse(f[3]));
            q.setHigh(Money.parse(f[4]));
            q.setLow(Money.parse(f[5]));
            q.setDate(Date.from(LocalDate.parse(f[7], DAY).atStartOfDay(ZoneId.systemDefault()).toInstant()));
            quotes.add(q);
        }
        return quotes;
    }

    /** The fundamentals of the symbols the server knows: each one's yearly dividend per share. */
    public List<FundamentalsData> fetchFundamentals(Collection<String> symbols) throws HttpException {
        List<FundamentalsData> list = new ArrayList<FundamentalsData>();
        if (symbols.isEmpty()) {
            return list;
        }
        for (String[] f : rows(get("fundamentals?s=" + FormEncoder.encode(String.join(",", symbols))))) {
            Money dividend = f.length > 1 && !f[1].isEmpty() ? Money.parse(f[1]) : Money.ZERO;
            list.add(new FundamentalsData() {
                public String getSymbol() { return f[0]; }
                public Money getAnnualDividend() { return dividend; }
            });
        }
        return list;
    }

    /** The symbols whose symbol or name holds the text, each as Symbol,Name,Exchange,Type,Currency. */
    public List<String[]> search(String text) throws HttpException {
        return rows(get("search?q=" + FormEncoder.encode(text)));
    }

    private String get(String path) throws HttpException {
        try {
            return HttpClient.execute(new MutableHttpRequest(quotesUrl + path), ResponseHandler.text());
        } catch (MalformedURLException e) {
            throw new HttpException("Bad quote server address: " + quotesUrl, e);
        }
    }

    /** The CSV lines after the header, split at commas. */
    private static List<String[]> rows(String csv) {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = csv.split("\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].isBlank()) {
                rows.add(lines[i].trim().split(","));
            }
        }
        return rows;
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
