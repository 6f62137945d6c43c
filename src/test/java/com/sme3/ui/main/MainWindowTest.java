/*
 * Exercises MainWindow.start on a temporary data folder: folder creation and migration, the
 * licence dialog as answered through answer, one tab per stored portfolio, and a backup restored
 * into a second folder. answer queues button texts that a 100 ms timer presses one by one as
 * matching windows show, so it must be called before the blocking start(). find and click are
 * static, and other tests in the package use them to locate and operate widgets. portfolios seeds
 * an H2 database before any window opens it. close resets PurchaseStore because one test replaces
 * it for the whole process.
 */
package com.sme3.ui.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme3.store.PurchaseStore;

import app.portfolio.DatabaseStore;
import app.portfolio.InitOptions;
import app.portfolio.PortfolioModel;

/**
 * The start: the data folder, the licence dialog as a user answers it, the window's tabs, and a
 * backup restored into another folder.
 */
class MainWindowTest
{
    @TempDir
    Path home;

    MainWindow window;

    @AfterEach
    void close() {
        if (window != null) {
            window.close();
        }
        // setInstance is static, so a fresh PurchaseStore keeps the purchased override of
        // aPaidStoreThanksAndOpens from reaching later tests.
        PurchaseStore.setInstance(new PurchaseStore());
    }

    static Display display() {
        return Display.getDefault();
    }

    /** Presses the buttons whose text starts with each step's text, one after another, as each window shows. */
    static void answer(String... steps) {
        // The timer works on its own copy of the steps and pops from the front as each one is
        // answered.
        Deque<String> pending = new ArrayDeque<String>(java.util.Arrays.asList(steps));
        display().timerExec(100, new Runnable() {
            public void run() {
                if (pending.isEmpty()) {
                    return;
                }
                // the next look is due before this step, which may open a window of its own
                display().timerExec(100, this);
                String step = pending.peek();
                for (Shell shell : display().getShells()) {
                    // A "CLOSE" step closes the visible licence upgrade window itself instead of
                    // pressing one of its buttons.
                    if (step.equals("CLOSE") && shell.getText().equals(app.portfolio.Messages.get("license.upgrade.title"))
                            && find(shell, c -> c instanceof Button) != null && shell.isVisible()) {
                        pending.pop();
                        shell.close();
                        break;
                    }
                    // Buttons match on a text prefix ("Try 7 days" can match a longer label),
                    // hyperlinks on a substring. The first shell with a visible match is answered.
                    Control button = find(shell, c -> (c instanceof Button && ((Button) c).getText().startsWith(step))
                        || (c instanceof Hyperlink && ((Hyperlink) c).getText().contains(step)));
                    if (button != null && shell.isVisible()) {
                        pending.pop();
                        click(button);
                        break;
                    }
                }
            }
        });
    }

    /** A button is selected; a hyperlink is activated as the Return key does it. */
    static void click(Control control) {
        Event event = new Event();
        if (control instanceof Hyperlink) {
            // A KeyDown carrying '\r' is what activates a Hyperlink; a Selection event would not.
            event.character = '\r';
            control.notifyListeners(SWT.KeyDown, event);
        } else {
            control.notifyListeners(SWT.Selection, event);
        }
    }

    /**
     * Searches depth first: each control is tested before its children, the first match wins, and
     * null means none in the subtree.
     */
    static Control find(Composite parent, Predicate<Control> test) {
        for (Control c : parent.getChildren()) {
            if (test.test(c)) {
                return c;
            }
            if (c instanceof Composite) {
                Control found = find((Composite) c, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void portfolios(File dir, String... names) {
        DatabaseStore store = new DatabaseStore();
        // Uses the same H2 file name, "portfolio", inside dir that the other tests seed.
        store.initialize(new InitOptions("jdbc:h2:" + new File(dir, "portfolio").getAbsolutePath(), "sa", "", "h2", true));
        for (String name : names) {
            PortfolioModel p = store.getSchema().createPortfolio();
            p.setName(name);
            p.flush();
        }
        try {
            // The store is closed so the window can open the database; any failure here fails the
            // test.
            store.getDataSource().close();
        } catch (Exception e) {
            fail(e);
        }
    }

    private int tabs() {
        // Takes the first CTabFolder under the main shell, which holds one tab per portfolio.
        return ((CTabFolder) find(MainWindow.getShell(), c -> c instanceof CTabFolder)).getItemCount();
    }

    @Test
    void trialOpensTheWindowWithATabPerPortfolio() {
        portfolios(home.toFile(), "Main", "Retirement");
        window = new MainWindow(display(), home.toFile());
        answer("Try 7 days");
        assertTrue(window.start());
        // Two seeded portfolios give two tabs, and the first one, Main, is current.
        assertEquals(2, tabs());
        assertEquals("Main", window.getCurrentPanel().getPortfolio().getName());
    }

    @Test
    void aNewFolderIsCreatedAndMigrated() {
        window = new MainWindow(display(), home.resolve("new").toFile());
        answer("Try 7 days");
        assertTrue(window.start());
        // A folder that did not exist is created and migrated to schema version 29, with no
        // portfolios.
        assertEquals(29, window.getStore().getTemplate().queryForInt("SELECT version FROM schema_version"));
        assertEquals(0, tabs());
    }

    @Test
    void upgradeAndRestoreAreRefusedAndClosingEnds() {
        window = new MainWindow(display(), home.toFile());
        // Upgrade and the restore of a purchase are each answered with OK, then closing the
        // upgrade window makes start return false.
        answer("Upgrade now", "OK", "Already purchased", "OK", "CLOSE");
        assertFalse(window.start());
    }

    @Test
    void aPaidStoreThanksAndOpens() {
        // The anonymous subclass reports a purchase, so start shows a thank-you window answered by
        // "Continue".
        PurchaseStore.setInstance(new PurchaseStore() {
            @Override
            public boolean isPurchased() {
                return true;
            }
        });
        window = new MainWindow(display(), home.toFile());
        answer("Continue");
        assertTrue(window.start());
    }

    @Test
    void backupRestoresIntoAnotherFolder() throws Exception {
        portfolios(home.resolve("a").toFile(), "Main", "Retirement");
        window = new MainWindow(display(), home.resolve("a").toFile());
        answer("Try 7 days");
        window.start();
        File backup = home.resolve("backup.json").toFile();
        window.backUpTo(backup);
        window.close();

        // Folder b starts empty, so the two tabs after restoreFrom come from the backup.
        window = new MainWindow(display(), home.resolve("b").toFile());
        answer("Try 7 days");
        window.start();
        window.restoreFrom(backup);
        assertEquals(2, tabs());
        assertNotNull(window.findPortfolio("Retirement"));
    }
}
