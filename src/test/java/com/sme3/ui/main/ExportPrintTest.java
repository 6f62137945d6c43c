/*
 * Builds a fresh H2 portfolio database in the test's temporary folder, opens the main window on
 * it, then drives File > Export... and File > Print... against each view in turn: the holdings
 * tree, then each of the three report tabs. A FocusIn event sent to a control makes it the view in
 * use. A timer answers the Export dialog that shows by filling its text field with a file path and
 * pressing the default button. The first line of the written file is then checked: a CSV header
 * for Export and the PDF signature for Print.
 */
package com.sme3.ui.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.portfolio.DatabaseStore;
import app.portfolio.InitOptions;
import app.portfolio.PortfolioModel;
import app.portfolio.TransactionType2;

/**
 * File > Export and Print act on the view in use: the holdings, or the report tab that has the
 * focus. The portfolio Main holds 10000 cash in and 100 AAA at 10.
 */
class ExportPrintTest
{
    @TempDir
    Path home;

    Display display = Display.getDefault();
    MainWindow window;

    @BeforeEach
    void open() throws Exception {
        DatabaseStore store = new DatabaseStore();
        // The H2 URL points into the per-test temporary folder, so every run starts from an empty
        // database.
        store.initialize(new InitOptions("jdbc:h2:" + home.resolve("portfolio"), "sa", "", "h2", true));
        PortfolioModel main = PortfolioActionsTest.portfolio(store, "Main");
        main.applyTransaction(PortfolioActionsTest.entry(store, TransactionType2.CASH_IN, "", 0, 10000));
        main.applyTransaction(PortfolioActionsTest.entry(store, TransactionType2.BUY, "AAA", 100, 10));
        // The seeding store's data source is closed before MainWindow opens the same folder.
        store.getDataSource().close();
        window = new MainWindow(display, home.toFile());
        // start() is not called, so no licence dialog shows and nothing has to be answered before
        // the window exists.
        window.openData();
        window.createContents();
    }

    @AfterEach
    void close() {
        window.close();
    }

    /**
     * Runs File > item with the control in use; the dialog that shows must have that title, and
     * is given the file and OKed. Gives the file's first line.
     */
    String run(Control inUse, String item, String title, String name) throws Exception {
        // FocusIn is sent by hand, so the window takes this control as the view in use without
        // real keyboard focus.
        inUse.notifyListeners(SWT.FocusIn, new Event());
        File file = home.resolve(name).toFile();
        // A one-element array lets the timer lambda hand the dialog title back to this method.
        String[] seen = new String[1];
        // Scheduled before the menu item fires, because the dialog that item opens keeps the event
        // loop that later runs this check.
        display.timerExec(200, () -> {
            for (Shell s : display.getShells()) {
                // Print answers a dialog of the same kind as Export, so both match on the "Export"
                // prefix, e.g. "Export the holdings of Main" for h.pdf too.
                if (s.isVisible() && s.getText().startsWith("Export")) {
                    seen[0] = s.getText();
                    ((Text) MainWindowTest.find(s, c -> c instanceof Text)).setText(file.getPath());
                    s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
                }
            }
        });
        // Item 0 of the menu bar is File, and items are matched on their exact text, ellipsis
        // included.
        for (MenuItem menuItem : MainWindow.getShell().getMenuBar().getItem(0).getMenu().getItems()) {
            if (menuItem.getText().equals(item)) {
                menuItem.notifyListeners(SWT.Selection, new Event());
            }
        }
        // seen[0] stays null when no Export dialog was found, which fails this assertion.
        assertEquals(title, seen[0]);
        // ISO-8859-1 maps every byte to a character, so a binary PDF can be read as lines without
        // decoding errors.
        return Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).get(0);
    }

    @Test
    void exportAndPrintActOnTheViewInUse() throws Exception {
        Shell shell = MainWindow.getShell();
        Control holdings = MainWindowTest.find(shell, c -> c instanceof Tree);
        assertTrue(run(holdings, "Export...", "Export the holdings of Main", "h.csv").startsWith("Symbol,"));
        assertTrue(run(holdings, "Print...", "Export the holdings of Main", "h.pdf").startsWith("%PDF"));

        // The report folder is the TabFolder with exactly three tabs.
        TabFolder reports = (TabFolder) MainWindowTest.find(shell, c -> c instanceof TabFolder
            && ((TabFolder) c).getItemCount() == 3);
        String[] kinds = { "transactions", "summary", "performance" };
        // These are the expected first header cells of each tab's CSV, in tab order, matching
        // kinds.
        String[] csv = { "Symbol,", "Start value,", "All," };
        for (int i = 0; i < 3; i++) {
            // The tab is selected before its control is focused, so the dialog title names that
            // report, e.g. "Export the summary of Main" for tab 1.
            reports.setSelection(i);
            Control tab = reports.getItem(i).getControl();
            assertTrue(run(tab, "Export...", "Export the " + kinds[i] + " of Main", i + ".csv").startsWith(csv[i]));
            assertTrue(run(tab, "Print...", "Export the " + kinds[i] + " of Main", i + ".pdf").startsWith("%PDF"));
        }
    }
}
