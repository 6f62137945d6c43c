package app.portfolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sme.base.Money;

/**
 * Reads the investment records of a QIF file, the lines after !Type:Invst up to each ^, into new
 * entries: D date (M/D'YY is 20YY, M/D/YY is 19YY), N action, Y security, I price, Q shares,
 * T amount of a cash entry, O commission. Share entries need Y, Q and I; cash entries need T and,
 * unless they are cash-only, Y. Other lines and sections are passed over. A record that cannot be
 * read this way is not guessed at: it is listed among the problems by its first line.
 */
public class QifReader
{
    private static final Map<String, TransactionType2> ACTIONS = new HashMap<String, TransactionType2>();
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})(['/])(\\d{4}|\\d{2})");

    static {
        String[] pairs = ("buy BUY sell SELL shtsell SELL_SHORT cvrshrt COVER_SHORT shrsin SHARES_IN shrsout SHARES_OUT"
            + " div DIVIDEND reinvdiv DIVIDEND_REINVEST cglong CAPGAIN cgmid CAPGAIN cgshort CAPGAIN"
            + " reinvlg CAPGAIN_REINVEST reinvmd CAPGAIN_REINVEST reinvsh CAPGAIN_REINVEST rtrncap RETURN_OF_CAPITAL"
            + " intinc INTEREST_IN reinvint INTEREST_IN_REINVEST margint INTEREST_OUT xin CASH_IN xout CASH_OUT"
            + " miscinc OTHER_IN miscexp OTHER_OUT").split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            ACTIONS.put(pairs[i], TransactionType2.valueOf(pairs[i + 1]));
        }
    }

    private final Supplier<TransactionModel> factory;
    private final List<String> problems = new ArrayList<String>();

    /** The factory makes each entry, with the portfolio's defaults. */
    public QifReader(Supplier<TransactionModel> factory) {
        this.factory = factory;
    }

    public List<String> getProblems() {
        return problems;
    }

    public List<TransactionModel> read(BufferedReader in) throws IOException {
        List<TransactionModel> entries = new ArrayList<TransactionModel>();
        Map<Character, String> fields = new HashMap<Character, String>();
        boolean invest = false;
        int number = 0;
        int start = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            number++;
            line = line.trim();
            if (line.startsWith("!")) {
                if (!fields.isEmpty()) {
                    problem(start, "qif.error.end");
                }
                fields.clear();
                invest = line.equalsIgnoreCase("!Type:Invst");
            } else if (invest && line.equals("^")) {
                if (!fields.isEmpty()) {
                    record(fields, start, entries);
                }
                fields.clear();
            } else if (invest && !line.isEmpty()) {
                start = fields.isEmpty() ? number : start;
                fields.put(line.charAt(0), line.substring(1).trim());
            }
        }
        if (!fields.isEmpty()) {
            problem(start, "qif.error.end");
        }
        return entries;
    }

    private void record(Map<Character, String> f, int line, List<TransactionModel> entries) {
        try {
            String action = f.getOrDefault('N', "").toLowerCase();
            // an X at the end only says the cash came from another account
            TransactionType2 type = ACTIONS.get(action.replaceAll("x$", ""));
            if (type == null) {
                throw new IllegalArgumentException("qif.error.action");
            }
            TransactionModel t = factory.get();
            t.setTransactionType(type);
            t.setTransactionDate(date(f.get('D')));
            t.setSymbol(f.getOrDefault('Y', ""));
            t.setSymbolName(t.getSymbol());
            if (t.getSymbol().isEmpty() && !Arrays.asList(TransactionDialog.OTHER).contains(type)) {
                throw new IllegalArgumentException("qif.error.symbol");
            }
            if (Arrays.asList(TransactionDialog.TRADES).contains(type)) {
                t.setShares(number(f.get('Q')));
                t.setSharePrice(number(f.get('I')));
            } else {
                t.setTotal(number(f.get('T')));
            }
            t.setCosts(f.containsKey('O') ? number(f.get('O')) : Money.ZERO);
            t.setAmount(t.computeAmount());
            t.setTotal(t.computeTotal());
            entries.add(t);
        } catch (IllegalArgumentException e) {
            problem(line, e.getMessage());
        }
    }

    private static java.util.Date date(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text.replace(" ", ""));
        if (!m.matches()) {
            throw new IllegalArgumentException("qif.error.date");
        }
        int year = Integer.parseInt(m.group(4));
        year += m.group(4).length() == 4 ? 0 : m.group(3).equals("'") ? 2000 : 1900;
        GregorianCalendar day = new GregorianCalendar(year, Integer.parseInt(m.group(1)) - 1, Integer.parseInt(m.group(2)), 12, 0);
        day.setLenient(false);
        try {
            return day.getTime();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("qif.error.date");
        }
    }

    /** A number, commas between thousands allowed. */
    private static Money number(String text) {
        try {
            return Money.parse(text.replace(",", ""));
        } catch (NumberFormatException | NullPointerException e) {
            throw new IllegalArgumentException("qif.error.number");
        }
    }

    private void problem(int line, String key) {
        problems.add(Messages.get("qif.problem", new String[] { String.valueOf(line), Messages.get(key) }));
    }
}
