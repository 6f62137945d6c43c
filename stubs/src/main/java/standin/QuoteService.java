package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the quote server: daily history, live quotes, fundamentals and symbol search as
 * CSV, every price computed from the anchor closes in stubs/data/quotes.txt. A pair FROMTO=X that
 * the file lacks is the inverse of TOFROM=X. An unknown symbol gets 404.
 */
public class QuoteService
{
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final double SPREAD = 0.01;

    private final Map<String, String[]> info = new LinkedHashMap<String, String[]>();
    private final Map<String, TreeMap<LocalDate, Double>> anchors = new LinkedHashMap<String, TreeMap<LocalDate, Double>>();

    public QuoteService(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            info.put(f[0], f);
            TreeMap<LocalDate, Double> closes = new TreeMap<LocalDate, Double>();
            for (String anchor : f[5].split(",")) {
                String[] dc = anchor.split("=");
                closes.put(LocalDate.parse(dc[0]), Double.parseDouble(dc[1]));
            }
            anchors.put(f[0], closes);
        }
    }

    /** The close on a day: straight between the anchors, flat outside them; NaN for an unknown symbol. */
    double close(String symbol, LocalDate day) {
        TreeMap<LocalDate, Double> a = anchors.get(symbol);
        if (a == null) {
            String inverse = inverse(symbol);
            return inverse == null ? Double.NaN : round(1 / close(inverse, day));
        }
        Map.Entry<LocalDate, Double> before = a.floorEntry(day);
        Map.Entry<LocalDate, Double> after = a.ceilingEntry(day);
        if (before == null || after == null || before.getKey().equals(after.getKey())) {
            return (before != null ? before : after).getValue();
        }
        double span = ChronoUnit.DAYS.between(before.getKey(), after.getKey());
        double part = ChronoUnit.DAYS.between(before.getKey(), day) / span;
        return round(before.getValue() + (after.getValue() - before.getValue()) * part);
    }

    private String inverse(String symbol) {
        if (symbol.length() == 8 && symbol.endsWith("=X")) {
            String other = symbol.substring(3, 6) + symbol.substring(0, 3) + "=X";
            return anchors.containsKey(other) ? other : null;
        }
        return null;
    }

    private static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private static boolean tradingDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private static LocalDate lastTradingDay(LocalDate d) {
        while (!tradingDay(d)) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** One day's bar: Date,Open,High,Low,Close,Volume,Adj Close; the open is the day before's close. */
    private String bar(String symbol, LocalDate day) {
        double close = close(symbol, day);
        double open = close(symbol, lastTradingDay(day.minusDays(1)));
        long volume = 100000L * (10 + day.getDayOfYear() % 7);
        return String.join(",", day.format(DAY), fmt(open), fmt(round(Math.max(open, close) * (1 + SPREAD))),
            fmt(round(Math.min(open, close) * (1 - SPREAD))), fmt(close), String.valueOf(volume), fmt(close));
    }

    private static String fmt(double v) {
        return String.valueOf(v);
    }

    private boolean known(String symbol) {
        return !Double.isNaN(close(symbol, LocalDate.now()));
    }

    /** GET /history?s=SYM&from=yyyyMMdd&to=yyyyMMdd: one line a weekday. */
    void history(HttpExchange ex, Map<String, String> q) throws IOException {
        String symbol = q.get("s");
        if (symbol == null || !known(symbol)) {
            StandInServer.send(ex, 404, "Unknown symbol: " + symbol);
            return;
        }
        LocalDate to = q.containsKey("to") ? LocalDate.parse(q.get("to"), DAY) : LocalDate.now();
        LocalDate from = q.containsKey("from") ? LocalDate.parse(q.get("from"), DAY) : to.minusYears(1);
        StringBuilder out = new StringBuilder("Date,Open,High,Low,Close,Volume,Adj Close\n");
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (tradingDay(d)) {
                out.append(bar(symbol, d)).append('\n');
            }
        }
        StandInServer.send(ex, 200, out.toString());
    }

    /** GET /quote?s=A,B: the latest trading day of each symbol. */
    void quote(HttpExchange ex, Map<String, String> q) throws IOException {
        StringBuilder out = new StringBuilder("Symbol,Last,Change,Open,High,Low,Volume,Time,Currency,Name\n");
        List<String> unknown = new ArrayList<String>();
        for (String symbol : q.getOrDefault("s", "").split(",")) {
            if (!known(symbol)) {
                unknown.add(symbol);
                continue;
            }
            String[] b = bar(symbol, lastTradingDay(LocalDate.now())).split(",");
            double change = round(Double.parseDouble(b[4]) - Double.parseDouble(b[1]));
            String[] f = info.containsKey(symbol) ? info.get(symbol) : new String[] { symbol, symbol, "FX", "CURRENCY", symbol.substring(3, 6) };
            out.append(String.join(",", symbol, b[4], fmt(change), b[1], b[2], b[3], b[5], b[0], f[4], f[1].replace(",", " "))).append('\n');
        }
        if (!unknown.isEmpty() && out.indexOf("\n") == out.length() - 1) {
            StandInServer.send(ex, 404, "Unknown symbol: " + String.join(",", unknown));
        } else {
            StandInServer.send(ex, 200, out.toString());
        }
    }

    /** GET /fundamentals?s=A,B: each known symbol's yearly dividend per share, blank where it pays none. */
    void fundamentals(HttpExchange ex, Map<String, String> q) throws IOException {
        StringBuilder out = new StringBuilder("Symbol,Dividend\n");
        for (String symbol : q.getOrDefault("s", "").split(",")) {
            if (known(symbol)) {
                String[] f = info.get(symbol);
                out.append(symbol).append(',').append(f != null && f.length > 6 ? f[6] : "").append('\n');
            }
        }
        StandInServer.send(ex, 200, out.toString());
    }

    /** GET /search?q=: the symbols whose symbol or name holds the text. */
    void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("q", "").toUpperCase();
        StringBuilder out = new StringBuilder("Symbol,Name,Exchange,Type,Currency\n");
        for (String[] f : info.values()) {
            if (!text.isEmpty() && (f[0].toUpperCase().contains(text) || f[1].toUpperCase().contains(text))) {
                out.append(String.join(",", f[0], f[1].replace(",", " "), f[2], f[3], f[4])).append('\n');
            }
        }
        StandInServer.send(ex, 200, out.toString());
    }
}
