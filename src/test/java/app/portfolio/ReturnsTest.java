/*
 * Checks return, income and benchmark figures for lots and the total row against closes stored in
 * H2 for 401 days. setUp writes the closes and a fresh "Main" portfolio. price() feeds a live
 * quote through onQuote, and that quote becomes the price the figures use. Expected rates come
 * from yearly(), and near() allows a difference of 0.01.
 */
package app.portfolio;

import static app.portfolio.PortfolioModelTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;
import com.sme.quotes.live.LiveQuoteData;

/**
 * Returns, income and benchmark figures computed from stored daily prices.
 */
class ReturnsTest
{
    @TempDir
    Path dir;

    DatabaseStore store;
    PortfolioModel portfolio;

    /** ACME closes at 10 400 days ago and rises 0.01 a day to 14; ^GSPC from 100 by 0.05 to 120. */
    @BeforeEach
    void setUp() {
        store = open(dir);
        for (int d = 400; d >= 0; d--) {
            store.getTemplate().update("INSERT INTO historical_quotes (symbol, quote_date, open, high, low, close) VALUES (?, ?, ?, ?, ?, ?)",
                "ACME", new java.sql.Date(daysAgo(d).getTime()), 0, 0, 0, 10 + (400 - d) * 0.01);
            store.getTemplate().update("INSERT INTO historical_quotes (symbol, quote_date, open, high, low, close) VALUES (?, ?, ?, ?, ?, ?)",
                "^GSPC", new java.sql.Date(daysAgo(d).getTime()), 0, 0, 0, 100 + (400 - d) * 0.05);
        }
        portfolio = newPortfolio(store, "Main");
    }

    @AfterEach
    void close() throws SQLException {
        store.getDataSource().close();
    }

    /**
     * Feeds one live quote for the symbol to the portfolio.
     */
    private void price(String symbol, double price) {
        LiveQuoteData quote = new LiveQuoteData();
        quote.setSymbol(symbol);
        quote.setPrice(new Money(price));
        portfolio.onQuote(quote);
    }

    private static void near(double expected, Money actual) {
        assertEquals(expected, actual.doubleValue(), 0.01);
    }

    private static double yearly(double growth, int days) {
        // Growth over the given days is compounded to 365 days, as a percent. yearly(1.4, 400) is
        // (1.4^0.9125 - 1) × 100, about 35.9; yearly(1.2, 400) is about 18.1.
        return (Math.pow(growth, 365.0 / days) - 1) * 100;
    }

    @Test
    void holdingFiguresComeFromHistory() {
        // 100 bought at 10 cost 1000; at 14 they are worth 1400, a 40% gain.
        Holding lot = portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 400, 100, 10));
        int[] dividendDays = { 380, 200, 10 };
        for (int d : dividendDays) {
            TransactionModel dividend = cash(store, TransactionType2.DIVIDEND, "ACME", d, 10);
            // the last one as an import leaves it, with no rate stored
            dividend.setRate(d == 10 ? Money.ZERO : Money.ONE);
            portfolio.applyTransaction(dividend);
        }
        price("ACME", 14);

        near(1400, lot.getBaseValue());
        near(40, lot.getGainLossPercent());
        near(yearly(1.4, 400), lot.getAnnualizedReturn());
        // the dividends paid out add to the lot's return
        assertTrue(lot.getTwrrReturn().doubleValue() > yearly(1.4, 400), "twrr " + lot.getTwrrReturn());
        assertTrue(lot.getIrrReturn().doubleValue() > yearly(1.4, 400), "irr " + lot.getIrrReturn());

        Date yearStart = new DateTime2().toFirstOfMonth().withMonth(1).toMidnight().toDate();
        // Only dividends dated after 1 January of the current year count toward the year-to-date
        // income. The expected figure therefore depends on the day the test runs.
        double ytd = Arrays.stream(dividendDays).filter(d -> daysAgo(d).after(yearStart)).count() * 10;
        near(ytd, lot.getIncomeYtd());
        // Days 200 and 10 fall within the last year, giving 20; all three dividends give 30.
        near(20, lot.getIncome1y());
        near(30, lot.getIncomeTotal());
        near(30, new PortfolioTreeModel(portfolio).getTotalRow().getIncomeTotal());

        // the year's change starts from the close on the first trading day of the year
        double firstClose = 10 + (400 - MoneyMath.daysBetween(yearStart, new Date())) * 0.01;
        near((14 - firstClose) * 100, lot.getMarketChange());

        // as if the 1000 had bought the benchmark at 100: 10 shares now at 120
        assertEquals("^GSPC", lot.getBenchmarkSymbol());
        near(120, lot.getBenchmarkPrice());
        // The 1000 cost buys 1000 / 100 = 10 ^GSPC shares. At 120 they are worth 1200: a 200 gain,
        // or 20%.
        near(10, lot.getBenchmarkShares());
        near(1200, lot.getBenchmarkMarketValue());
        near(200, lot.getBenchmarkTotalReturn());
        near(20, lot.getBenchmarkTotalReturnPercent());
        near(yearly(1.2, 400), lot.getBenchmarkCagr());
        near(yearly(1.2, 400), lot.getBenchmarkTwrr());
    }

    @Test
    void theTotalRowHasThePortfoliosAndItsBenchmarksReturns() {
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 400, 100, 10));
        price("ACME", 14);
        PortfolioTreeModel rows = new PortfolioTreeModel(portfolio);
        rows.reload();
        List<Holding> shown = rows.getVisibleRows();
        TotalRow total = rows.getTotalRow();

        near(40, portfolio.getTradeManager().getReturnCalculator().getTotalReturn());
        near(yearly(1.4, 400), total.getTwrrReturn());
        near(yearly(1.4, 400), total.getIrrReturn());
        near(yearly(1.2, 400), total.getBenchmarkTwrr());
        // the cash earns nothing, nor would it in the benchmark
        near(0, shown.get(shown.size() - 2).getBenchmarkIrr());
    }

    @Test
    void aStoredPortfolioReadsAtAStartAsItWasLeft() {
        // EURUSD=X closes at 2.1 yesterday and 1.1 today.
        for (int d = 1; d >= 0; d--) {
            store.getTemplate().update("INSERT INTO historical_quotes (symbol, quote_date, open, high, low, close) VALUES (?, ?, ?, ?, ?, ?)",
                "EURUSD=X", new java.sql.Date(daysAgo(d).getTime()), 0, 0, 0, 1.1 + d);
        }
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 400, 100, 10));
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 200, 50, 12));
        // GLOBX is bought in euros: 10 at 20, worth 250 at 25 and 275 in dollars at 1.1.
        TransactionModel euro = entry(store, TransactionType2.BUY, "GLOBX", 100, 10, 20);
        euro.setCurrency(com.sme.base.Currency.EUR);
        portfolio.applyTransaction(euro);
        price("ACME", 14);
        price("GLOBX", 25);
        price("EURUSD=X", 1.1);
        for (Holding h : portfolio.getHoldings()) {
            // Each holding's current price is stored, so the portfolio read back below has its
            // prices without new quotes.
            store.getPriceDao().updateCachedPrice(h);
        }
        Money before = new PortfolioTreeModel(portfolio).getTotalRow().getCurrentPrice();
        Money lotTwrr = portfolio.getHoldingsForSymbol("ACME").get(0).getTwrrReturn();

        // The store holds only "Main", so the first portfolio read is it.
        PortfolioModel stored = store.getAccountDao().getAll().get(0);
        stored.rebuild();
        PortfolioTreeModel rows = new PortfolioTreeModel(stored);
        rows.reload();
        near(14, rows.getPosition("ACME").getLastTrade());
        near(before.doubleValue(), rows.getTotalRow().getCurrentPrice());
        // 150 ACME at 14, 250 euros at 1.1, plus the cash.
        near(150 * 14 + 1.1 * 250 + stored.getCash().doubleValue(), before);
        near(lotTwrr.doubleValue(), stored.getHoldingsForSymbol("ACME").get(0).getTwrrReturn());
    }

    @Test
    void lotsOfOneSymbolEarnTheirIrr() {
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 400, 100, 10));
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 200, 100, 12));
        price("ACME", 14);
        Portfolio group = new Portfolio(portfolio.getHoldingsForSymbol("ACME"), true);

        double irr = new AccountReturnCalculator(group).getIrr().doubleValue() / 100;
        // the flows are worth nothing at that rate: -1000 then, -1200 later, 2800 now
        double worth = -1000 - 1200 / Math.pow(1 + irr, 200 / 365.0) + 2800 / Math.pow(1 + irr, 400 / 365.0);
        assertEquals(0, worth, 0.01);
        assertTrue(irr > 0.2 && irr < 0.4, "irr " + irr);
    }
}
