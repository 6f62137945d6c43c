/*
 * Drives MainWindow's Update from Broker action against a local HTTP server that serves files from
 * stubs/data, with the ofx.url property pointed at that server. Each window of the wizard is
 * answered by the next Consumer in the steps queue. update() starts a 100 ms timer that pops one
 * step for each visit to the visible wizard shell, fires the menu item, and expects the queue to
 * be empty once the action returns. Three updates run in turn on one window: a wrong password ends
 * with no accounts and no link, the first right one fills and links Main, and the second adds
 * nothing.
 */
package com.sme3.ui.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;

import app.portfolio.DatabaseStore;
import app.portfolio.Holding;
import app.portfolio.InitOptions;
import app.portfolio.Messages;
import app.portfolio.PortfolioModel;
import app.portfolio.TransactionModel;
import standin.StandInServer;

/**
 * Portfolio > Update from Broker against the stand-in broker (stubs/data/broker.txt), each window
 * answered as a user would: a wrong password is refused; the first update fills the portfolio
 * Main and links it; a second one doubles nothing.
 */
class BrokerUpdateTest
{
    static StandInServer server;

    @TempDir
    Path home;

    Display display = Display.getDefault();
    MainWindow window;
    final Deque<Consumer<Shell>> steps = new ArrayDeque<Consumer<Shell>>();

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the server take any free port, which is read back for the URL.
        server = new StandInServer(0, Path.of("stubs/data"));
        server.start();
        System.setProperty("ofx.url", "http://localhost:" + server.getPort() + "/ofx");
    }

    @AfterAll
    static void stop() {
        // The property is cleared so later test classes see no override.
        server.stop();
        System.clearProperty("ofx.url");
    }

    @AfterEach
    void close() {
        window.close();
    }

    @Test
    void updatesTheLinkedPortfolioOnceAndRefusesAWrongPassword() throws Exception {
        DatabaseStore store = new DatabaseStore();
        // An H2 database file under the temporary home folder.
        store.initialize(new InitOptions("jdbc:h2:" + home.resolve("portfolio"), "sa", "", "h2", true));
        PortfolioActionsTest.portfolio(store, "Main");
        // Closed so the window can open the same database itself.
        store.getDataSource().close();
        window = new MainWindow(display, home.toFile());
        window.openData();
        window.createContents();
        // A one-slot array lets the lambda below hand the message back.
        String[] error = new String[1];

        steps.add(press(Messages.get("update.ofx.warn.continue")));
        steps.add(login("wrong"));
        steps.add(shell -> {
            // The wizard dialog is kept as the shell's data; the page's error is read before
            // Cancel closes it.
            error[0] = ((WizardDialog) shell.getData()).getCurrentPage().getErrorMessage();
            press("Cancel").accept(shell);
        });
        update();
        assertEquals(Messages.get("ofx.wizard.noaccounts"), error[0]);
        // The refused login must leave the portfolio unlinked.
        assertNull(portfolio().getOfxAccountNumber());

        // Main is still unlinked, so the warning appears again before the login.
        steps.add(press(Messages.get("update.ofx.warn.continue")));
        updateSteps();
        update();
        // After the first import the portfolio carries the broker account, the user and an import
        // date.
        int entries = check();
        assertEquals("A1", portfolio().getOfxAccountNumber());
        assertEquals("demo", portfolio().getOfxUsername());
        assertNotNull(portfolio().getOfxLastImportDate());

        // linked now: no warning, and the statement since the last import adds nothing new
        updateSteps();
        update();
        // The entry count must match the first import. The rebalance text holds the last page's
        // list items, joined by |.
        assertEquals(entries, check());
        // the rebalance page's shares as the holdings table shows them
        assertTrue(rebalance.contains("INITECH  40.00|"), rebalance);
    }

    PortfolioModel portfolio() {
        return window.getCurrentPanel().getPortfolio();
    }

    /** The holdings, cash and entries of the broker file, each entry once; gives the number of entries. */
    int check() {
        PortfolioModel p = portfolio();
        // compareTo is used so that the sum's scale does not matter; 15275.15 with extra zeros
        // still passes.
        assertEquals(0, p.getCash().compareTo(new Money(15275.15)));
        assertShares(p, "ACME", 70);
        assertShares(p, "BONDX", 303.5);
        assertShares(p, "INITECH", 40);
        List<String> ids = new ArrayList<String>();
        for (TransactionModel tx : p.getLotManager().getTransactions()) {
            // Only entries with a brokerage id count; 11 ids, all distinct, means no statement
            // line was imported twice.
            if (tx.getBrokerageId() != null) {
                ids.add(tx.getBrokerageId());
            }
        }
        assertEquals(11, ids.size());
        assertEquals(11, ids.stream().distinct().count());
        return p.getLotManager().getTransactions().size();
    }

    static void assertShares(PortfolioModel p, String symbol, double shares) {
        Money sum = Money.ZERO;
        // A symbol may have several positions, and their shares are summed.
        for (Holding h : p.getPositions(symbol)) {
            sum = sum.add(h.getShares());
        }
        assertEquals(0, sum.compareTo(new Money(shares)), symbol + " " + sum);
    }

    /** The rebalance page's lines, as the last update showed them. */
    String rebalance;

    void updateSteps() {
        steps.add(login("demo123"));
        steps.add(press("Next"));
        steps.add(press("Next"));
        steps.add(shell -> {
            // The visible list on the last page is captured before Finish closes it.
            rebalance = String.join("|", ((org.eclipse.swt.widgets.List) MainWindowTest.find(shell, c -> c instanceof org.eclipse.swt.widgets.List && c.isVisible())).getItems());
            press("Finish").accept(shell);
        });
    }

    /** The login page: user demo and the password, then Next. */
    Consumer<Shell> login(String password) {
        return shell -> {
            List<Text> texts = new ArrayList<Text>();
            // a search that never ends early visits every control
            MainWindowTest.find(shell, c -> c instanceof Text && !texts.add((Text) c));
            for (Text text : texts) {
                // The field with the PASSWORD style gets the password, and any other empty,
                // editable field gets the user name demo.
                if ((text.getStyle() & SWT.PASSWORD) != 0) {
                    text.setText(password);
                } else if (text.getText().isEmpty() && text.getEditable()) {
                    text.setText("demo");
                }
            }
            press("Next").accept(shell);
        };
    }

    static Consumer<Shell> press(String label) {
        // Mnemonic & marks are stripped and the label is matched as a prefix; only an enabled
        // button is pressed.
        return shell -> MainWindowTest.find(shell, c -> c instanceof Button && ((Button) c).getText().replace("&", "").startsWith(label)
            && c.isEnabled()).notifyListeners(SWT.Selection, new Event());
    }

    /** Runs Portfolio > Update from Broker, answering each window with the next step. */
    void update() {
        display.timerExec(100, new Runnable() {
            public void run() {
                if (steps.isEmpty()) {
                    return;
                }
                // Rescheduled before the search, so the timer keeps polling while steps remain,
                // and each tick runs at most one step.
                display.timerExec(100, this);
                for (Shell shell : display.getShells()) {
                    // The main shell is skipped even if it carries the same title.
                    if (shell.isVisible() && shell.getText().equals(Messages.get("ofx.wizard.title")) && shell != MainWindow.getShell()) {
                        steps.pop().accept(shell);
                        return;
                    }
                }
            }
        });
        for (MenuItem header : MainWindow.getShell().getMenuBar().getItems()) {
            if (header.getText().replace("&", "").equals(Messages.get("menu.portfolio").replace("&", ""))) {
                for (MenuItem item : header.getMenu().getItems()) {
                    if (item.getText().equals(Messages.get("action.portfoliobrokerupdate.text"))) {
                        // The action runs inside this call, and the timer steps answer its windows
                        // until it returns.
                        item.notifyListeners(SWT.Selection, new Event());
                    }
                }
            }
        }
        // Every queued step must have been used by the time the action returns.
        assertTrue(steps.isEmpty(), steps.size() + " steps left");
    }
}
