/*
 * Drives the File and Portfolio menu actions, and the holdings and entries pop-up menus, against a
 * main window opened on a freshly seeded database. Tests queue (title, action) steps with on. run
 * then fires a menu item while a 50 ms timer hands each visible shell with the head title to its
 * action, which fills fields through set and presses buttons through press. The asserts then read
 * cash, holdings and entries from the PortfolioModel and from the DAOs. Seeding leaves Main with
 * 8000 cash after 100 AAA at 10 and 50 BBB at 20; the static portfolio and entry helpers are also
 * used by ExportPrintTest.
 */
package com.sme3.ui.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Currency;
import com.sme.base.Money;

import app.portfolio.Alert;
import app.portfolio.DatabaseStore;
import app.portfolio.Holding;
import app.portfolio.InitOptions;
import app.portfolio.Messages;
import app.portfolio.PortfolioModel;
import app.portfolio.PortfolioPanel;
import app.portfolio.TransactionModel;
import app.portfolio.TransactionType2;

/**
 * The File and Portfolio menus' actions as a user runs them on the main window, each dialog
 * answered as it shows: the portfolio Main holds 10000 cash in, 100 AAA at 10 and 50 BBB at 20;
 * Other is empty.
 */
class PortfolioActionsTest
{
    @TempDir
    Path home;

    Display display = Display.getDefault();
    MainWindow window;
    /**
     * Each step is {title, Consumer<Shell>}; the action has to press the closing button itself.
     */
    final Deque<Object[]> steps = new ArrayDeque<Object[]>();

    @BeforeEach
    void open() throws Exception {
        DatabaseStore store = new DatabaseStore();
        store.initialize(new InitOptions("jdbc:h2:" + home.resolve("portfolio"), "sa", "", "h2", true));
        PortfolioModel main = portfolio(store, "Main");
        main.applyTransaction(entry(store, TransactionType2.CASH_IN, "", 0, 10000));
        main.applyTransaction(entry(store, TransactionType2.BUY, "AAA", 100, 10));
        main.applyTransaction(entry(store, TransactionType2.BUY, "BBB", 50, 20));
        portfolio(store, "Other");
        store.getDataSource().close();
        window = new MainWindow(display, home.toFile());
        window.openData();
        window.createContents();
    }

    @AfterEach
    void close() {
        window.close();
    }

    static PortfolioModel portfolio(DatabaseStore store, String name) {
        PortfolioModel p = store.getSchema().createPortfolio();
        p.setName(name);
        p.flush();
        return p;
    }

    /**
     * setAmount runs before setTotal(computeTotal()), so the final total is computed after the
     * amount is set.
     */
    static TransactionModel entry(DatabaseStore store, TransactionType2 type, String symbol, double shares, double price) {
        TransactionModel tx = store.getSchema().createTransaction();
        tx.setTransactionType(type);
        tx.setSymbol(symbol);
        // Dated 30 days back: 86400000 ms a day × 30.
        tx.setTransactionDate(new java.util.Date(System.currentTimeMillis() - 86400000L * 30));
        tx.setShares(new Money(shares));
        tx.setSharePrice(new Money(price));
        tx.setTotal(new Money(price));
        tx.setAmount(tx.computeAmount());
        tx.setTotal(tx.computeTotal());
        return tx;
    }

    //
    // the user's hands
    //

    /** When a window of this title shows, the action answers it; steps run in the order given. */
    void on(String title, Consumer<Shell> action) {
        steps.add(new Object[] { title, action });
    }

    /** Runs a menu item of the menu bar (menu and item by their texts, without &). */
    void menu(String menu, String item) {
        for (MenuItem header : MainWindow.getShell().getMenuBar().getItems()) {
            if (header.getText().replace("&", "").equals(menu)) {
                run(header.getMenu().getItems(), item);
            }
        }
    }

    /** Runs an item of the holdings' pop-up menu. */
    void popup(String item) {
        // The holdings Tree is the one that carries a pop-up menu.
        run(MainWindowTest.find(MainWindow.getShell(), c -> c instanceof Tree && c.getMenu() != null).getMenu().getItems(), item);
    }

    /** Selects the item of that text, the queued answers given meanwhile. */
    @SuppressWarnings("unchecked")
    void run(MenuItem[] items, String text) {
        // Same answering timer as GettingStartedTest.run, but matched on title alone.
        display.timerExec(50, new Runnable() {
            public void run() {
                if (steps.isEmpty()) {
                    return;
                }
                // Rescheduled before answering, since the action may open another window whose
                // loop must still run this check.
                display.timerExec(50, this);
                for (Shell shell : display.getShells()) {
                    if (shell.isVisible() && shell.getText().equals(steps.peek()[0])) {
                        ((Consumer<Shell>) steps.pop()[1]).accept(shell);
                        return;
                    }
                }
            }
        });
        for (MenuItem item : items) {
            if (item.getText().equals(text)) {
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        // Drains only the events already queued, with no sleep or timeout; any step still queued
        // fails the assertion below.
        while (display.readAndDispatch()) {
        }
        assertTrue(steps.isEmpty(), "unanswered: " + (steps.isEmpty() ? "" : steps.peek()[0]));
    }

    static void set(Shell shell, String label, String text) {
        Control field = field(shell, label);
        // Combo fields such as Currency and Type take text the same way a Text does.
        if (field instanceof Combo) {
            ((Combo) field).setText(text);
        } else {
            ((Text) field).setText(text);
        }
    }

    /** The control after the label of that text. */
    static Control field(Shell shell, String label) {
        Label found = (Label) MainWindowTest.find(shell, c -> c instanceof Label && ((Label) c).getText().equals(label));
        Control[] siblings = found.getParent().getChildren();
        // Assumes the field directly follows its label among the same parent's children, e.g.
        // "Shares:" and then its Text.
        return siblings[java.util.Arrays.asList(siblings).indexOf(found) + 1];
    }

    static void press(Shell shell, String text) {
        Button button = (Button) MainWindowTest.find(shell, c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals(text));
        // notifyListeners does not change a checkbox, so it is toggled first. Pressing "Entries
        // update the cash" therefore flips it off, and isUpdateCash is false.
        if ((button.getStyle() & SWT.CHECK) != 0) {
            button.setSelection(!button.getSelection());
        }
        button.notifyListeners(SWT.Selection, new Event());
    }

    PortfolioPanel panel(String name) {
        return window.findPortfolio(name);
    }

    Holding holding(String name, String symbol) {
        List<Holding> lots = panel(name).getPortfolio().getHoldingsForSymbol(symbol);
        // Gives null when the portfolio has no lot of that symbol.
        return lots == null || lots.isEmpty() ? null : lots.get(0);
    }

    void select(String... symbols) {
        List<Holding> rows = new ArrayList<Holding>();
        for (String symbol : symbols) {
            rows.add(holding("Main", symbol));
        }
        panel("Main").getPortfolioTables().selectRows(rows.toArray(new Holding[0]));
    }

    static void money(double expected, Money actual) {
        // Compares with compareTo, not equals, and prints both values on failure.
        assertEquals(0, new Money(expected).compareTo(actual), () -> "expected " + expected + " but was " + actual);
    }

    TransactionModel last(String symbol) {
        List<TransactionModel> all = panel("Main").getPortfolio().getLotManager().getTransactionsForSymbol(symbol);
        // The last entry in the list the lot manager returns for that symbol.
        return all.get(all.size() - 1);
    }

    //
    // the jobs
    //

    @Test
    void aNewPortfolioIsStoredWithItsSettingsAndGetsATab() {
        on("New Portfolio", s -> {
            set(s, "Name:", "Growth");
            set(s, "Currency:", "EUR");
            press(s, "OK");
        });
        on("Set Up Growth", s -> {
            press(s, "Entries update the cash");
            set(s, "Benchmark:", "^FTSE");
            press(s, "OK");
        });
        menu("File", "New Portfolio...");
        CTabFolder tabs = (CTabFolder) MainWindowTest.find(MainWindow.getShell(), c -> c instanceof CTabFolder);
        // Main and Other plus the new Growth give three tabs, and Growth is selected.
        assertEquals(3, tabs.getItemCount());
        PortfolioModel growth = window.getCurrentPanel().getPortfolio();
        assertEquals("Growth", growth.getName());
        assertEquals(Currency.EUR, growth.getCurrency());
        assertFalse(growth.isUpdateCash());
        assertFalse(growth.needsSetup());
        assertEquals("^FTSE", growth.getBenchmarkSymbol());
        assertTrue(window.getStore().getAccountDao().exists("Growth"));
    }

    @Test
    void aConfirmedDeleteRemovesTheShownPortfolioWithItsData() {
        CTabFolder tabs = (CTabFolder) MainWindowTest.find(MainWindow.getShell(), c -> c instanceof CTabFolder);
        tabs.setSelection(0);
        // Cancel keeps both portfolios; the second attempt with OK removes the selected one, Main.
        on(Messages.get("app.title"), s -> press(s, "Cancel"));
        menu("File", "Delete Portfolio...");
        assertEquals(2, tabs.getItemCount());
        on(Messages.get("app.title"), s -> press(s, "OK"));
        menu("File", "Delete Portfolio...");
        assertEquals(1, tabs.getItemCount());
        assertNull(panel("Main"));
        assertFalse(window.getStore().getAccountDao().exists("Main"));
        // Other had no entries, so removing Main's leaves no transaction rows at all.
        assertTrue(window.getStore().getPortfolioTransactionDao().getAll().isEmpty());
    }

    @Test
    void aBuyAddsAHoldingAndTakesItsCostFromCash() {
        on("Buy", s -> {
            set(s, "Symbol:", "CCC");
            set(s, "Shares:", "abc");
            press(s, "OK");
            // "abc" shares keep the dialog open with the invalid-input message; the valid values
            // are entered after that.
            assertNotNull(MainWindowTest.find(s, c -> c instanceof Label && ((Label) c).getText().equals(Messages.get("transaction.dlg.invalid"))));
            set(s, "Shares:", "10");
            set(s, "Price:", "5");
            set(s, "Commission:", "1");
            press(s, "OK");
        });
        menu("Portfolio", "Add...");
        money(10, holding("Main", "CCC").getShares());
        // 10 × 5 = 50 comes out of cash, while the entry total is 51 with the 1 commission.
        money(10000 - 1000 - 1000 - 50, panel("Main").getPortfolio().getCash());
        money(51, last("CCC").getTotal());
    }

    @Test
    void aSaleReducesTheLotAndAddsToCash() {
        select("AAA");
        on("Sell", s -> {
            // The Shares field starts at the lot's 100, and any trailing ".0…" is trimmed before
            // comparing.
            assertEquals("100", ((Text) field(s, "Shares:")).getText().replaceAll("\\.0*$", ""));
            set(s, "Shares:", "40");
            set(s, "Price:", "12");
            press(s, "OK");
        });
        menu("Portfolio", "Sell / Remove...");
        money(60, holding("Main", "AAA").getShares());
        // 8000 plus 40 × 12 = 480.
        money(8000 + 480, panel("Main").getPortfolio().getCash());
        // several holdings close together, each at its own price
        select("AAA", "BBB");
        on("Sell", s -> {
            set(s, "AAA Price:", "12");
            set(s, "BBB Price:", "30");
            press(s, "OK");
        });
        menu("Portfolio", "Sell / Remove...");
        assertNull(holding("Main", "AAA"));
        assertNull(holding("Main", "BBB"));
        // 60 × 12 = 720 and 50 × 30 = 1500 are added to 8480, giving 10700.
        money(8480 + 720 + 1500, panel("Main").getPortfolio().getCash());
    }

    @Test
    void aDividendIsEnteredForTheSelectedShares() {
        select("AAA");
        on("Dividend", s -> {
            // Shares affected starts at the lot's 100, so 0.5 per share is a 50 total and cash
            // becomes 8050.
            assertEquals(0, new Money(100).compareTo(Money.parse(((Text) field(s, "Shares affected:")).getText())));
            set(s, "Per share:", "0.5");
            press(s, "OK");
        });
        menu("Portfolio", "Dividend...");
        assertEquals(TransactionType2.DIVIDEND, last("AAA").getTransactionType());
        money(50, last("AAA").getTotal());
        money(8050, panel("Main").getPortfolio().getCash());
    }

    @Test
    void anOtherEntryChangesTheCash() {
        // The dialog first shows titled "Interest In"; a Selection on the Type combo retitles it
        // to "Fees".
        on("Interest In", s -> {
            set(s, "Type:", "Fees");
            // the title follows the type chosen
            field(s, "Type:").notifyListeners(SWT.Selection, new Event());
            assertEquals("Fees", s.getText());
            set(s, "Amount:", "25");
            press(s, "OK");
        });
        menu("Portfolio", "Other Entry...");
        // The fee of 25 takes cash from 8000 down to 7975.
        money(8000 - 25, panel("Main").getPortfolio().getCash());
    }

    @Test
    void aSplitRescalesTheLot() {
        select("AAA");
        String[] factor = new String[1];
        on("Corporate Action", s -> {
            factor[0] = ((Text) field(s, "Share factor:")).getText();
            set(s, "Type:", "Split");
            set(s, "Share factor:", "2");
            press(s, "OK");
        });
        menu("Portfolio", "Corporate Action / Split...");
        // the share factor started as the entry's own, not the holding's shares
        money(0, Money.parse(factor[0]));
        // A factor of 2 turns 100 shares at 10 into 200 at 5.
        money(200, holding("Main", "AAA").getShares());
        money(5, holding("Main", "AAA").getCostPerUnit());
    }

    @Test
    void detailsEditTheHoldingsLastEntryWithItsNote() {
        // The holding's note appears as the Comment of the Buy dialog that edits its last entry.
        holding("Main", "AAA").setNote("core");
        select("AAA");
        on("Buy", s -> {
            assertEquals("core", ((Text) field(s, "Comment:")).getText());
            set(s, "Price:", "11");
            press(s, "OK");
        });
        menu("Portfolio", "Details...");
        money(11, last("AAA").getSharePrice());
        assertEquals("core", last("AAA").getComment());
        // Repricing the AAA buy to 11 makes it cost 1100, so cash is 10000 − 1100 − 1000 = 7900.
        money(10000 - 1100 - 1000, panel("Main").getPortfolio().getCash());

        // a new symbol is confirmed first, then the holding takes it
        on("Buy", s -> {
            set(s, "Symbol:", "CCC");
            press(s, "OK");
        });
        on("Change Symbol", s -> press(s, "Only This Holding"));
        menu("Portfolio", "Details...");
        // Reloaded through findById and rebuild, so the check reads the stored state rather than
        // the open panel's.
        PortfolioModel stored = window.getStore().getAccountDao().findById(panel("Main").getPortfolio().getId());
        stored.rebuild();
        assertNull(stored.getHoldingsForSymbol("AAA"));
        money(100, stored.getHoldingsForSymbol("CCC").get(0).getShares());
        money(100, last("CCC").getShares());
    }

    @Test
    void deletedHoldingsGoWithOrWithoutUndoingTheirEntries() {
        select("BBB");
        // The default delete of BBB undoes its buy, returning 1000: cash goes from 8000 to 9000.
        on(Messages.get("portfolio.dlg.trans.delete.title"), s -> press(s, "OK"));
        menu("Portfolio", "Delete...");
        assertNull(holding("Main", "BBB"));
        money(9000, panel("Main").getPortfolio().getCash());
        select("AAA");
        on(Messages.get("portfolio.dlg.trans.delete.title"), s -> {
            // For AAA the undo option is toggled from its default and the follow-up confirmation
            // is answered with its cancel text; the holding goes while cash stays at 9000.
            press(s, Messages.get("portfolio.dlg.item.delete.undotext.one"));
            press(s, "OK");
        });
        on(Messages.get("app.title"), s -> press(s, Messages.get("portfolio.dlg.trans.delete.confirm.cancel")));
        menu("Portfolio", "Delete...");
        assertNull(holding("Main", "AAA"));
        money(9000, panel("Main").getPortfolio().getCash());
    }

    @Test
    void holdingsAreCopiedAndMovedToAnotherPortfolioAlsoFromThePopUpMenu() {
        // a partly sold lot is copied as it stands
        panel("Main").getPortfolio().applyTransaction(entry(window.getStore(), TransactionType2.SELL, "AAA", 40, 12));
        select("AAA");
        on("Copy", s -> press(s, "OK"));
        popup("Copy To...");
        money(60, holding("Other", "AAA").getShares());
        money(60, holding("Main", "AAA").getShares());
        // The copied entry's amount is 60 × 10 = 600, at the original buy price.
        money(600, window.getStore().getPortfolioTransactionDao().findByFolderId(panel("Other").getPortfolio().getId()).get(0).getAmount());
        // the copy is a row of its own: the source's stay
        assertEquals(4, stored("Main"));
        select("BBB");
        on("Move", s -> press(s, "OK"));
        menu("Portfolio", "Move To...");
        money(50, holding("Other", "BBB").getShares());
        assertNull(holding("Main", "BBB"));
        // Moving BBB takes one row from Main and gives Other its second row, after the copied AAA.
        assertEquals(3, stored("Main"));
        assertEquals(2, stored("Other"));
    }

    @Test
    void copiedEntriesAreNewRowsOfTheOtherPortfolio() {
        on("Copy", s -> press(s, "OK"));
        // Rows 1 and 2 of the entries table are copied, which leaves Main's three rows in place.
        run(entries(1, 2), "Copy To...");
        assertEquals(2, panel("Other").getPortfolio().getLotManager().getTransactions().size());
        assertEquals(3, stored("Main"));
        assertEquals(2, stored("Other"));
    }

    @Test
    void anEntryWhoseTypeIsChangedInItsDetailsStaysStored() {
        on("Cash In", s -> {
            set(s, "Type:", "Interest In");
            press(s, "OK");
        });
        // Row 0 is the cash entry; its details open titled "Cash In", and the type is changed to
        // Interest In.
        run(entries(0), Messages.get("action.transshowdetails.text"));
        assertEquals(3, stored("Main"));
        // The entry without a symbol keeps the new type, and the row count stays at 3.
        assertEquals(TransactionType2.INTEREST_IN, window.getStore().getPortfolioTransactionDao().findByFolderId(panel("Main").getPortfolio().getId()).stream()
                .filter(t -> t.getSymbol().isEmpty()).findFirst().get().getTransactionType());
    }

    /** Selects the transactions table's rows and gives the items of its pop-up menu. */
    MenuItem[] entries(int... rows) {
        Table table = (Table) MainWindowTest.find(MainWindow.getShell(), c -> c instanceof Table && c.getMenu() != null);
        for (int row : rows) {
            // the virtual table fills a row when it is read
            table.getItem(row).getText();
        }
        table.select(rows);
        // Show is fired so the menu builds or enables its items for the selected rows before they
        // are returned.
        table.getMenu().notifyListeners(SWT.Show, new Event());
        return table.getMenu().getItems();
    }

    /** The entries stored for the portfolio of that name. */
    int stored(String name) {
        return window.getStore().getPortfolioTransactionDao().findByFolderId(panel(name).getPortfolio().getId()).size();
    }

    @Test
    void theSymbolsAlertsAreCreatedEditedAndDeleted() {
        select("AAA");
        List<String> seen = new ArrayList<String>();
        on("Alerts for AAA", s -> {
            set(s, "Value:", "25");
            // Each Save or Delete is followed by a snapshot of the stored alerts, giving >= 25,
            // then <= 30, then none.
            press(s, "Save");
            seen.add(alerts());
            set(s, "Value:", "30");
            set(s, "Condition:", "<=");
            press(s, "Save");
            seen.add(alerts());
            press(s, "Delete");
            seen.add(alerts());
            press(s, "Close");
        });
        menu("Portfolio", "Alerts...");
        assertEquals(List.of("AAA LAST_TRADE >= 25", "AAA LAST_TRADE <= 30", ""), seen);
    }

    String alerts() {
        StringBuilder text = new StringBuilder();
        for (Alert alert : window.getStore().getAlertDao().getAll()) {
            // stripTrailingZeros and toPlainString print a value such as 25.00 as "25".
            text.append(alert.getSymbol() + " " + alert.getColumn() + " " + alert.getComparison() + " " + alert.getValue().toBigDecimal().stripTrailingZeros().toPlainString());
        }
        return text.toString();
    }
}
