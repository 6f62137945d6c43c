/*
 * Drives the main window against a local HTTP server that serves quotes from stubs/data, checking
 * refreshed prices, returns, dividends, stored history, symbol search and charts. Each test starts
 * from a fresh H2 database in a temporary home, seeded before the window opens, and the quotes.url
 * property points the program at the server's port. Menu actions can open blocking dialogs, so a
 * test first queues a title and an answer with on(), then fires the item. A 50 ms timer answers
 * the queued windows in order, while run() keeps the display loop going until the queue is empty.
 */
package com.sme3.ui.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Currency;
import com.sme.base.Money;

import app.portfolio.ChartPanel;
import app.portfolio.DatabaseStore;
import app.portfolio.Holding;
import app.portfolio.InitOptions;
import app.portfolio.PortfolioModel;
import app.portfolio.PortfolioPanel;
import app.portfolio.SymbolLoader;
import app.portfolio.TransactionModel;
import app.portfolio.TransactionType2;
import app.portfolio.Watchlist;
import app.portfolio.WatchlistItem;
import standin.StandInServer;

/**
 * Prices, history, symbol search and charts from the quote stand-in on a free port: Main holds
 * 100 ACME bought at 50 400 days ago.
 */
class QuotesTest
{
    @TempDir
    Path home;

    Display display = Display.getDefault();
    StandInServer server;
    MainWindow window;
    /**
     * Pending dialog answers, each a window title and a Consumer<Shell>, taken strictly in the
     * order they were queued.
     */
    final Deque<Object[]> steps = new ArrayDeque<Object[]>();

    @BeforeEach
    void open() throws Exception {
        // Port 0 lets the server take any free port, which is read back with getPort() to build
        // quotes.url.
        server = new StandInServer(0, Path.of("stubs/data"));
        server.start();
        System.setProperty("quotes.url", "http://localhost:" + server.getPort() + "/");
        DatabaseStore store = new DatabaseStore();
        store.initialize(new InitOptions("jdbc:h2:" + home.resolve("portfolio"), "sa", "", "h2", true));
        PortfolioModel main = PortfolioActionsTest.portfolio(store, "Main");
        TransactionModel buy = PortfolioActionsTest.entry(store, TransactionType2.BUY, "ACME", 100, 50);
        // 86400000 ms is one day, so the buy is dated 400 days back; the IRR check below relies on
        // that 400.
        buy.setTransactionDate(new Date(System.currentTimeMillis() - 86400000L * 400));
        main.applyTransaction(buy);
        // Closing the data source releases the H2 file before MainWindow opens the same database
        // under home.
        store.getDataSource().close();
        window = new MainWindow(display, home.toFile());
        window.openData();
        window.createContents();
    }

    @AfterEach
    void close() {
        // Drains pending events, such as timers left by on(), before the window is disposed.
        while (display.readAndDispatch()) {
        }
        window.close();
        server.stop();
        System.clearProperty("quotes.url");
    }

    /** When a window of this title shows, the action answers it. */
    void on(String title, Consumer<Shell> action) {
        steps.add(new Object[] { title, action });
        // The timer re-arms itself while answers remain, so a dialog that opens late is still
        // found; a title that never shows keeps it polling every 50 ms.
        display.timerExec(50, new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                for (Shell shell : display.getShells()) {
                    // Only the head of the queue is compared, so a later title is never answered
                    // before an earlier one; several answers can be used in one pass if their
                    // windows are all visible.
                    if (!steps.isEmpty() && shell.isVisible() && shell.getText().equals(steps.peek()[0])) {
                        ((Consumer<Shell>) steps.pop()[1]).accept(shell);
                    }
                }
                if (!steps.isEmpty()) {
                    display.timerExec(50, this);
                }
            }
        });
    }

    void run(MenuItem[] items, String text) {
        for (MenuItem item : items) {
            // Menu texts carry & mnemonics, which are removed before comparing; every item with a
            // matching text is selected, not only the first.
            if (item.getText().replace("&", "").equals(text)) {
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        // Returns once every queued answer was used, so assertions after run() see the dialog's
        // effect; with nothing queued it returns at once.
        waitFor(steps::isEmpty);
    }

    void menu(String menu, String item) {
        for (MenuItem header : MainWindow.getShell().getMenuBar().getItems()) {
            if (header.getText().replace("&", "").equals(menu)) {
                run(header.getMenu().getItems(), item);
            }
        }
    }

    void waitFor(BooleanSupplier done) {
        // Gives up after 20 seconds, and the assertion then fails with "timed out" instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // sleep() runs only when no event was pending, so the loop wakes on the next event or
            // timer.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        assertTrue(done.getAsBoolean(), "timed out");
    }

    Shell shell(String title) {
        for (Shell shell : display.getShells()) {
            if (shell.getText().equals(title)) {
                return shell;
            }
        }
        // fail() throws, so its generic result only satisfies the return type.
        return fail("no window " + title);
    }

    PortfolioPanel main() {
        return window.findPortfolio("Main");
    }

    Holding acme() {
        return main().getPortfolio().getHoldingsForSymbol("ACME").get(0);
    }

    XYPlot prices(Shell chart) {
        // The chart shell carries its ChartPanel as data; subplot 0 is the price plot, and
        // Williams %R adds a second subplot.
        return ((ChartPanel) chart.getData()).getCombinedPlot().getSubplots().get(0);
    }

    @Test
    void refreshPricesFillsValueYtdAndIrr() throws Exception {
        // The expected price is fetched straight from the server, the same source the refresh
        // reads.
        Money price = new SymbolLoader(window.getStore()).fetchQuotes(List.of("ACME")).get(0).getPrice();
        menu("Portfolio", "Refresh Prices");
        waitFor(() -> price.equals(acme().getLastTrade()));
        PortfolioActionsTest.money(price.doubleValue() * 100, acme().getTotalValue());
        Date yearStart = new app.portfolio.DateTime2().withTime(0, 0, 0, 0).withMonth(1).withDay(1).toDate();
        // The YTD change is measured against the stored close that findQuote gives for 1 January:
        // at a price of 60 and a close of 55, 100 shares give (60 - 55) × 100 = 500.
        double yearClose = window.getStore().getIndicatorDao().findQuote("ACME", yearStart).getClose();
        assertEquals((price.doubleValue() - yearClose) * 100, acme().getChangeYtd().doubleValue(), 0.01);
        // Annualised return: price over the cost of 50, raised to 365/400 for the 400 days held;
        // at 60, (1.2^0.9125 - 1) × 100 ≈ 18.1, compared within half a point.
        assertEquals((Math.pow(price.doubleValue() / 50, 365.0 / 400) - 1) * 100, acme().getIrrReturn().doubleValue(), 0.5);
        // the yearly dividend per share from the server's fundamentals
        PortfolioActionsTest.money(100 * 1.20, acme().getDividendValue());
        PortfolioActionsTest.money(100 * 1.20, main().getHoldings().getTotalRow().getDividendValue());
    }

    @Test
    void aRefreshWithTheServerStoppedShowsTheError() {
        // With the server stopped the refresh must fail and report it in the Prices dialog; menu()
        // returns only after that dialog was answered.
        server.stop();
        on("Prices", s -> {
            assertNotNull(MainWindowTest.find(s, c -> c instanceof Label && ((Label) c).getText().startsWith("The prices could not be fetched")));
            PortfolioActionsTest.press(s, "OK");
        });
        menu("Portfolio", "Refresh Prices");
    }

    @Test
    void historyIsDownloadedOnceAndKept() throws Exception {
        SymbolLoader loader = new SymbolLoader(window.getStore());
        loader.ensure("ACME");
        String count = "SELECT COUNT(*) FROM historical_quotes WHERE symbol = 'ACME'";
        int stored = window.getStore().getTemplate().queryForInt(count);
        // At about 260 weekdays a year, five years give some 1300 rows, above the 1000 checked.
        assertTrue(stored > 1000, "five years of weekdays");
        Date fiveYears = java.sql.Date.valueOf(java.time.LocalDate.now().minusYears(5));
        assertTrue(window.getStore().getTemplate().queryForInt(count + " AND quote_date < ?", fiveYears) > 0, "and the days before");
        // With the server down, further ensure() calls from the same loader and from a new one
        // must leave the row count unchanged, so the history is read back from the database and
        // not fetched again.
        server.stop();
        loader.ensure("ACME");
        new SymbolLoader(window.getStore()).ensure("ACME");
        assertEquals(stored, window.getStore().getTemplate().queryForInt(count));
    }

    @Test
    void aSearchResultIsAddedThroughThePrefilledEntry() {
        menu("Tools", "Symbol Search...");
        Shell search = shell("Symbol Search");
        Combo box = (Combo) MainWindowTest.find(search, c -> c instanceof Combo);
        box.setText("globex");
        // DefaultSelection is the event Enter sends in the combo, and it starts the search.
        box.notifyListeners(SWT.DefaultSelection, new Event());
        Table results = (Table) MainWindowTest.find(search, c -> c instanceof Table);
        assertEquals("GLOBX", results.getItem(0).getText(0));
        assertEquals(1, results.getItemCount());
        // Queued before the menu item fires, since the Buy dialog blocks until it is answered.
        on("Buy", s -> {
            assertEquals("GLOBX", ((Text) PortfolioActionsTest.field(s, "Symbol:")).getText());
            PortfolioActionsTest.set(s, "Shares:", "10");
            PortfolioActionsTest.set(s, "Price:", "20");
            PortfolioActionsTest.press(s, "OK");
        });
        run(results.getMenu().getItems(), "Add to Portfolio...");
        PortfolioActionsTest.money(10, main().getPortfolio().getHoldingsForSymbol("GLOBX").get(0).getShares());
        assertEquals(Currency.EUR, main().getPortfolio().getHoldingsForSymbol("GLOBX").get(0).getCurrency());
        // the drop-down's other entries: a watchlist chosen from the stored ones, and the chart
        Watchlist list = window.getStore().getSchema().createWatchlist();
        list.setName("Tech");
        window.getStore().getWatchlistDao().save(list);
        on("Add to Watchlist", s -> PortfolioActionsTest.press(s, "OK"));
        run(results.getMenu().getItems(), "Add to Watchlist...");
        WatchlistItem watched = window.getStore().getWatchlistItemDao().findAllByOwner(list.getId()).get(0);
        assertEquals("GLOBX", watched.getSymbol());
        assertTrue(watched.getWatchStart().doubleValue() > 0);
        run(results.getMenu().getItems(), "Chart");
        assertTrue(prices(shell("GLOBX")).getDataset().getItemCount(0) > 1000);
    }

    @Test
    void aHoldingsChartTakesWilliamsRBollingerBandsAndAComparison() {
        // The selected row decides which symbol Tools > Chart plots, and the chart window takes
        // that symbol as its title.
        main().getPortfolioTables().selectRows(new Holding[] { acme() });
        menu("Tools", "Chart");
        Shell chart = shell("ACME");
        XYPlot prices = prices(chart);
        assertTrue(prices.getDataset().getItemCount(0) > 1000);
        // The chart's first menu holds the indicator and comparison items.
        MenuItem[] items = chart.getMenuBar().getItem(0).getMenu().getItems();
        run(items, "Add Williams %R");
        assertEquals(2, ((ChartPanel) chart.getData()).getCombinedPlot().getSubplots().size());
        on("Bollinger Bands", s -> PortfolioActionsTest.press(s, "OK"));
        run(items, "Bollinger Bands...");
        assertEquals(3, prices.getDataset(1).getSeriesCount());
        on("Add Comparison Symbol", s -> PortfolioActionsTest.press(s, "OK"));
        run(items, "Comparison Symbol...");
        assertEquals("^GSPC", prices.getDataset(2).getSeriesKey(0));
    }

    @Test
    void theTotalRowsChartShowsThePortfoliosDailyValue() {
        // A cash-in of 1,000,000 dated today lifts only today's value past 1,000,000; the day
        // before holds just the 100 ACME shares.
        TransactionModel today = PortfolioActionsTest.entry(window.getStore(), TransactionType2.CASH_IN, "", 0, 1000000);
        today.setTransactionDate(new Date());
        main().getPortfolio().applyTransaction(today);
        main().getPortfolioTables().selectRows(new Holding[] { main().getHoldings().getTotalRow() });
        menu("Tools", "Chart");
        XYPlot value = prices(shell("Value of Main"));
        int days = value.getDataset().getItemCount(0);
        // The buy 400 days back yields one point a day, checked with slack as at least 399.
        assertTrue(days >= 399);
        // today's entry is in today's value only
        assertTrue(value.getDataset().getYValue(0, days - 1) > 1000000);
        assertTrue(value.getDataset().getYValue(0, days - 2) < 1000000);
        // the walk back ran on a copy: the stored holding is still there
        assertEquals(1, window.getStore().getPriceDao().findActiveByOwner(main().getPortfolio().getId()).size());
    }
}
