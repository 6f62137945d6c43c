/*
 * Works the Getting Started window and the windows it leads to the way a user would. A static
 * block starts a StandInServer on a free port serving stubs/data and points the update.url
 * property at it before any test runs. Tests queue the dialogs they expect with on. Then run
 * performs an action while a 50 ms timer answers the queued dialogs in order, and keeps pumping
 * the event loop until the queue is empty or 20 seconds pass. open builds the window without the
 * licence step. close drains pending events and closes whatever window the test left.
 */
package com.sme3.ui.main;

import static app.portfolio.TransactionType2.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.portfolio.Actions;
import app.portfolio.Messages;
import app.portfolio.PortfolioModel;
import app.portfolio.QifImportWindow;
import app.portfolio.TransactionModel;
import app.portfolio.WelcomeDialog;
import app.portfolio.Watchlist;
import app.portfolio.WatchlistItem;
import standin.StandInServer;

/**
 * The Getting Started window and what it opens, as a user works them: help links, QIF import,
 * watchlists, the start-up checkbox, and Help > Check for Updates against the stand-in server.
 */
class GettingStartedTest
{
    /**
     * Static, so a single server serves every test in the class; stop shuts it down after the last
     * one.
     */
    static final StandInServer server;

    static {
        try {
            // Port 0 lets the system pick a free port, and getPort reports the one that was bound.
            server = new StandInServer(0, Path.of("stubs/data"));
        } catch (IOException e) {
            // A static initializer cannot throw checked exceptions, so a failure to start fails
            // class loading instead.
            throw new UncheckedIOException(e);
        }
        server.start();
        // Set here, so the property is in place before any test opens a window or checks for
        // updates.
        System.setProperty("update.url", "http://localhost:" + server.getPort() + "/update/");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @TempDir
    Path home;

    Display display = Display.getDefault();
    MainWindow window;
    /**
     * Each entry holds {title, button text, Consumer<Shell>} and is taken first in, first out.
     */
    final Deque<Object[]> steps = new ArrayDeque<Object[]>();

    @AfterEach
    void close() {
        // readAndDispatch returns false once no events are queued, so this drains work left by the
        // last answer before closing.
        while (display.readAndDispatch()) {
        }
        window.close();
    }

    /**
     * start() is skipped, so no licence dialog needs an answer.
     */
    void open() {
        window = new MainWindow(display, home.toFile());
        window.openData();
        window.createContents();
    }

    /** When a window of that title and with that button shows, the answer runs and the button is pressed. */
    void on(String title, String button, Consumer<Shell> answer) {
        steps.add(new Object[] { title, button, answer });
    }

    /** Does the action, answers the windows as they show, and waits until all are answered. */
    @SuppressWarnings("unchecked")
    void run(Runnable action) {
        display.timerExec(50, new Runnable() {
            public void run() {
                // Once every step is answered, the timer stops rescheduling itself.
                if (steps.isEmpty()) {
                    return;
                }
                // Rescheduled before answering, because pressing the button can open a further
                // modal window whose loop must still run this check.
                display.timerExec(50, this);
                Object[] step = steps.peek();
                for (Shell shell : display.getShells()) {
                    // Only the head step is tried, and the shell must show the right title and
                    // contain the button. For example, the three "Add a Brokerage Account" steps
                    // each wait for the wizard page carrying Next > or Finish.
                    if (shell.isVisible() && shell.getText().equals(step[0]) && button(shell, (String) step[1]) != null) {
                        // The step is popped before its answer and button press, so a nested event
                        // loop running this timer again cannot answer the same step twice.
                        steps.pop();
                        ((Consumer<Shell>) step[2]).accept(shell);
                        PortfolioActionsTest.press(shell, (String) step[1]);
                        return;
                    }
                }
            }
        });
        action.run();
        // Gives 20 seconds of wall time; if the steps are not all answered by then, the assertion
        // below names the first unanswered title.
        long end = System.currentTimeMillis() + 20000;
        while (!steps.isEmpty() && System.currentTimeMillis() < end) {
            // The loop sleeps when no event is queued instead of spinning.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        assertTrue(steps.isEmpty(), () -> "unanswered: " + steps.peek()[0]);
    }

    /**
     * Ampersands are stripped because they mark mnemonics in button texts.
     */
    static Control button(Shell shell, String text) {
        return MainWindowTest.find(shell, c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals(text));
    }

    Shell shell(String title) {
        for (Shell shell : display.getShells()) {
            if (shell.isVisible() && shell.getText().equals(title)) {
                return shell;
            }
        }
        return null;
    }

    void menu(String menu, String item) {
        for (MenuItem header : MainWindow.getShell().getMenuBar().getItems()) {
            // Only the header whose text matches contributes its items; other headers iterate over
            // an empty array.
            for (MenuItem entry : header.getText().replace("&", "").equals(menu) ? header.getMenu().getItems() : new MenuItem[0]) {
                if (entry.getText().equals(item)) {
                    entry.notifyListeners(SWT.Selection, new Event());
                }
            }
        }
    }

    /** The message of a message box: its first label with text. */
    static String message(Shell shell) {
        // Takes the first non-empty Label in depth-first order, which skips any empty labels
        // placed before the message text.
        return ((Label) MainWindowTest.find(shell, c -> c instanceof Label && !((Label) c).getText().isEmpty())).getText();
    }

    static Text text(Shell shell) {
        return (Text) MainWindowTest.find(shell, c -> c instanceof Text);
    }

    @Test
    void gettingStartedShowsAtStartOpensItsWindowsAndLinksAndKeepsItsCheckbox() {
        // First start on an empty folder: the Getting Started window shows on its own.
        window = new MainWindow(display, home.toFile());
        // The answer is queued before start() because start blocks in the licence dialog until it
        // is answered.
        MainWindowTest.answer("Try 7 days");
        assertTrue(window.start());
        Shell welcome = shell("Getting Started");
        List<String> said = new ArrayList<String>();
        // Each pair is link text and help path, e.g. "Introduction" must produce a Help message
        // ending in Actions.HELP_URL + "intro".
        for (String[] link : new String[][] { { "Introduction", "intro" }, { "Canada", "setup/ca" } }) {
            on("Help", "OK", s -> said.add(message(s)));
            run(() -> MainWindowTest.click(MainWindowTest.find(welcome,
                c -> c instanceof Hyperlink && ((Hyperlink) c).getText().contains(link[0]))));
            assertTrue(said.get(said.size() - 1).endsWith(Actions.HELP_URL + link[1]), said::toString);
        }
        // Both buttons return at once with their windows still open, so the two shells can be
        // looked up right after.
        PortfolioActionsTest.press(welcome, "Import a QIF file...");
        PortfolioActionsTest.press(welcome, "Create a watchlist...");
        assertNotNull(shell("Import QIF"));
        assertNotNull(shell("Watchlists"));
        // Takes the first check-style button on the welcome window.
        Button show = (Button) MainWindowTest.find(welcome, c -> c instanceof Button && (c.getStyle() & SWT.CHECK) != 0);
        assertTrue(show.getSelection());
        show.setSelection(false);
        // setSelection fires no event, so Selection is sent by hand to make the window act on the
        // unchecked state.
        show.notifyListeners(SWT.Selection, new Event());
        PortfolioActionsTest.press(welcome, "Close");
        assertTrue(welcome.isDisposed());
        window.close();

        // A second start on the same folder must not show Getting Started. Opened from Help, its
        // checkbox still shows the cleared choice.
        window = new MainWindow(display, home.toFile());
        MainWindowTest.answer("Try 7 days");
        assertTrue(window.start());
        assertNull(shell("Getting Started"));
        menu("Help", "Getting Started...");
        assertFalse(((Button) MainWindowTest.find(shell("Getting Started"), c -> (c.getStyle() & SWT.CHECK) != 0)).getSelection());
    }

    @Test
    void aSavedOfxFileBecomesANewPortfolioThroughTheBrokerageButton() throws IOException {
        open();
        Path ofx = home.resolve("statement.ofx");
        // Fetches the OFX export for account A1 from the server and saves it, so the wizard reads
        // it as a local file.
        try (java.io.InputStream in = new java.net.URL("http://localhost:" + server.getPort() + "/ofx/export?acct=A1").openStream()) {
            Files.copy(in, ofx);
        }
        WelcomeDialog welcome = new WelcomeDialog(MainWindow.getShell());
        welcome.open();
        on("Add a Brokerage Account", "Next >", s -> {
            // Picks the saved-file option. The path goes into the Text that directly follows that
            // button among its siblings.
            PortfolioActionsTest.press(s, "Read a saved OFX file instead:");
            Control[] row = button(s, "Read a saved OFX file instead:").getParent().getChildren();
            ((Text) row[java.util.Arrays.asList(row).indexOf(button(s, "Read a saved OFX file instead:")) + 1]).setText(ofx.toString());
        });
        // The remaining wizard pages are accepted as filled.
        on("Add a Brokerage Account", "Next >", s -> { });
        on("Add a Brokerage Account", "Finish", s -> { });
        run(() -> PortfolioActionsTest.press(welcome.getShell(), "Add a brokerage account..."));
        // The new portfolio, now current, must hold the statement's cash of 15275.15.
        PortfolioActionsTest.money(15275.15, window.getCurrentPanel().getPortfolio().getCash());
    }

    @Test
    void anUpdateIsDownloadedOnceAndThenTheProgramIsUpToDate() throws IOException {
        open();
        List<String> said = new ArrayList<String>();
        // The first check downloads portfolio-1.1.0.zip into home/updates, and its message ends
        // with that saved path.
        on("Check for Updates", "OK", s -> said.add(message(s)));
        run(() -> menu("Help", "Check for Updates..."));
        File saved = home.resolve("updates/portfolio-1.1.0.zip").toFile();
        assertTrue(said.get(0).endsWith(saved.getPath()), said::toString);
        // The saved bytes must equal the file the server serves.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/updates/portfolio-1.1.0.zip")), Files.readAllBytes(saved.toPath()));
        // No progress window is left open once the download has finished.
        assertNull(shell(Messages.get("app.progress.title")));
        on("Check for Updates", "OK", s -> said.add(message(s)));
        run(() -> menu("Help", "Check for Updates..."));
        // The second check reports the program as up to date.
        assertTrue(said.get(1).startsWith("The program is up to date"), said::toString);
    }

    @Test
    void aQifFileOfBuysASaleAndADividendBecomesANewPortfolio() throws IOException {
        open();
        Path qif = home.resolve("account.qif");
        Files.writeString(qif, String.join("\n", "!Type:Invst",
            "D1/10'24", "NBuy", "YACME", "I40", "Q100", "O10", "^",
            "D1/12'24", "NBuy", "YINITECH", "I120", "Q10", "^",
            "D3/15'24", "NSell", "YACME", "I45", "Q40", "O5", "^",
            "D4/1'24", "NDiv", "YACME", "T30", "^",
            "D5/1'24", "NStkSplit", "YACME", "Q20", "^"));
        QifImportWindow importer = new QifImportWindow();
        importer.open();
        Shell shell = importer.getShell();
        text(shell).setText(qif.toString());
        // The portfolio name goes into the Text right after the "New portfolio:" button.
        Control[] fields = button(shell, "New portfolio:").getParent().getChildren();
        ((Text) fields[java.util.Arrays.asList(fields).indexOf(button(shell, "New portfolio:")) + 1]).setText("Brokerage");
        List<String> said = new ArrayList<String>();
        on("Import QIF", "Yes", s -> said.add(message(s)));
        on("Import QIF", "OK", s -> said.add(message(s)));
        run(() -> PortfolioActionsTest.press(shell, "Import"));
        assertTrue(said.get(0).contains("line 27"), said::toString);
        assertEquals("Imported 4 entries into Brokerage.", said.get(1));
        PortfolioModel portfolio = window.findPortfolio("Brokerage").getPortfolio();
        // ACME: 100 bought minus 40 sold leaves 60. The split does not change it.
        PortfolioActionsTest.money(60, portfolio.getHoldingsForSymbol("ACME").get(0).getShares());
        PortfolioActionsTest.money(10, portfolio.getHoldingsForSymbol("INITECH").get(0).getShares());
        List<TransactionModel> acmeEntries = portfolio.getLotManager().getTransactionsForSymbol("ACME");
        assertEquals(List.of(BUY, SELL, DIVIDEND), acmeEntries.stream().map(TransactionModel::getTransactionType).toList());
        // The sale total is 40 × 45 − 5 commission = 1795, and the dividend total is 30.
        PortfolioActionsTest.money(1795, acmeEntries.get(1).getTotal());
        PortfolioActionsTest.money(30, acmeEntries.get(2).getTotal());
    }

    @Test
    void watchlistsAreMadeFilledRenamedAndDeleted() {
        open();
        menu("Tools", "Watchlists...");
        Shell lists = shell("Watchlists");
        // The name is typed into the New Watchlist dialog before its OK is pressed.
        on("New Watchlist", "OK", s -> text(s).setText("Tech"));
        run(() -> PortfolioActionsTest.press(lists, "New..."));
        // Lower-case "acme" is looked up below as "ACME" in the list.
        for (String symbol : new String[] { "acme", "INITECH" }) {
            text(lists).setText(symbol);
            PortfolioActionsTest.press(lists, "Add");
        }
        ((org.eclipse.swt.widgets.List) MainWindowTest.find(lists, c -> c instanceof org.eclipse.swt.widgets.List
            && ((org.eclipse.swt.widgets.List) c).indexOf("ACME") >= 0)).select(0);
        PortfolioActionsTest.press(lists, "Remove");
        on("Rename Watchlist", "OK", s -> text(s).setText("Growth"));
        run(() -> PortfolioActionsTest.press(lists, "Rename..."));
        List<Watchlist> stored = window.getStore().getWatchlistDao().getAll();
        assertEquals("Growth", stored.get(0).getName());
        List<String> symbols = new ArrayList<String>();
        for (WatchlistItem item : window.getStore().getWatchlistItemDao().findActiveByOwner(stored.get(0).getId())) {
            symbols.add(item.getSymbol());
        }
        assertEquals(List.of("INITECH"), symbols);
        // Delete asks for confirmation in a "Watchlists" message box.
        on("Watchlists", "OK", s -> { });
        run(() -> PortfolioActionsTest.press(lists, "Delete"));
        assertTrue(window.getStore().getWatchlistDao().getAll().isEmpty());
        // After Delete, findAllByOwner finds no item rows left for the list either.
        assertTrue(window.getStore().getWatchlistItemDao().findAllByOwner(stored.get(0).getId()).isEmpty());
    }
}
