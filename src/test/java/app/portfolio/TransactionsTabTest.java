/*
 * Checks the report parameters above a portfolio's transactions table. setUp writes five entries
 * into a fresh folder, and each test builds a PortfolioPanel through openPanel. It reaches the
 * table by casting the tab view and reaches the TransactionReportPanel by searching the widget
 * tree. The first test narrows and resets the list. The second opens a second panel on the same
 * portfolio and shows that the chosen type, the totals toggle and the totals line come back from
 * what the first panel stored.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme3.ui.main.MainWindow;

/**
 * The Transactions tab under a portfolio's holdings: its parameters narrow the list and are kept
 * with the portfolio.
 */
class TransactionsTabTest
{
    @TempDir
    Path dir;

    Display display;
    Shell shell;
    DatabaseStore store;
    PortfolioModel portfolio;

    @BeforeEach
    void setUp() {
        display = Display.getDefault();
        // Built only so that MainWindow.getInstance() in openPanel has a window to return; the
        // reference is not kept.
        new MainWindow(display, dir.toFile());
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        store = PortfolioModelTest.open(dir);
        portfolio = PortfolioModelTest.newPortfolio(store, "Main");
        // The entries lie 200, 100, 50, 80 and 10 days back. The three buys are 10 AAA at 10, 5
        // AAA at 12 and 20 BBB at 5, as the row counts and the 10 shares checked in the first test
        // bear out.
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.CASH_IN, "", 200, 1000));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "AAA", 100, 10, 10));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "AAA", 50, 5, 12));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "BBB", 80, 20, 5));
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.DIVIDEND, "AAA", 10, 7.5));
    }

    @AfterEach
    void tearDown() throws SQLException {
        shell.dispose();
        store.getDataSource().close();
    }

    PortfolioPanel openPanel() {
        // Each panel gets its own page under the shared shell, so a second panel can exist beside
        // the first; all pages go when tearDown disposes the shell.
        Composite page = new Composite(shell, SWT.NONE);
        page.setLayout(new FillLayout());
        PortfolioPanel panel = new PortfolioPanel(MainWindow.getInstance(), portfolio);
        panel.createControls(page);
        return panel;
    }

    static Table table(PortfolioPanel panel) {
        return ((TransactionsView) panel.getTabSelector().getTabView()).table;
    }

    static TransactionReportPanel parameters(PortfolioPanel panel) {
        // The table's grandparent holds the parameters panel, and the first one found is taken.
        return HoldingsViewTest.find(table(panel).getParent().getParent(), TransactionReportPanel.class).get(0);
    }

    /** Chooses an item of a combo (range, symbol, type in that order) as a user does. */
    static void choose(TransactionReportPanel parameters, int combo, String item) {
        Combo c = HoldingsViewTest.find(parameters, Combo.class).get(combo);
        // Combo.select changes the choice without raising an event, so the Selection sent by click
        // is what makes the panel apply it.
        c.select(c.indexOf(item));
        click(c);
    }

    static void click(Widget widget) {
        widget.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void rangeDatesTypeAndSymbolNarrowTheListAndResetShowsAll() {
        PortfolioPanel panel = openPanel();
        TransactionReportPanel parameters = parameters(panel);
        assertEquals(5, table(panel).getItemCount());
        assertEquals(ViewType.TRANSACTIONS, panel.getTabSelector().getSelectedTab());
        // After focus reaches the table, the display mode must be tabbed.
        table(panel).notifyListeners(SWT.FocusIn, new Event());
        assertTrue(panel.getDisplayMode().isTabbed());

        // Three months keeps the 50-, 80- and 10-day entries. Buy then drops the dividend, leaving
        // two, and AAA leaves only the 50-day buy.
        choose(parameters, 0, PresetRange.THREE_MONTHS.getLabel());
        assertEquals(3, table(panel).getItemCount());
        choose(parameters, 2, Messages.get(TransactionType2.BUY));
        assertEquals(2, table(panel).getItemCount());
        choose(parameters, 1, "AAA");
        assertEquals(1, table(panel).getItemCount());

        // From 120 to 60 days ago: the older AAA buy instead
        List<Button> radios = HoldingsViewTest.find(parameters, Button.class);
        // The first radio picks the preset range and the second the date span; both are set by
        // hand because setSelection sends no event.
        radios.get(0).setSelection(false);
        radios.get(1).setSelection(true);
        List<DateTime> dates = HoldingsViewTest.find(parameters, DateTime.class);
        LayoutFactory.setDate(new DateTime2(PortfolioModelTest.daysAgo(120)), dates.get(0));
        LayoutFactory.setDate(new DateTime2(PortfolioModelTest.daysAgo(60)), dates.get(1));
        // The new span is applied by a Selection on the end date.
        click(dates.get(1));
        assertEquals(1, table(panel).getItemCount());
        table(panel).getItem(0).getText(); // a virtual row gets its data when shown
        // The one Buy of AAA in the 120-to-60-day span is the 100-day buy of 10 shares.
        assertEquals(10, ((TransactionModel) table(panel).getItem(0).getData()).getShares().doubleValue(), 0.001);

        // Reset is the last item of the tool menu. It must bring back all five entries and the
        // preset radio, and leave the stored type filter empty.
        MenuItem reset = parameters.toolMenu.getItem(parameters.toolMenu.getItemCount() - 1);
        click(reset);
        assertEquals(5, table(panel).getItemCount());
        assertTrue(radios.get(0).getSelection());
        assertNull(Preferences.get(portfolio, PreferenceKey.RP_TRANS_TYPE_FILTER).getValue());
    }

    @Test
    void parametersAndTotalsComeBackForThePortfolio() {
        TransactionReportPanel parameters = parameters(openPanel());
        choose(parameters, 2, Messages.get(TransactionType2.DIVIDEND));
        // The totals toggle is the first item of the submenu under the second-last tool item. It
        // is checked by hand first because notifyListeners alone does not change its check mark.
        MenuItem totals = parameters.toolMenu.getItem(parameters.toolMenu.getItemCount() - 2).getMenu().getItem(0);
        totals.setSelection(true);
        click(totals);

        // A fresh panel on the same portfolio, built after the first one has stored its
        // parameters.
        PortfolioPanel again = openPanel();
        TransactionReportPanel restored = parameters(again);
        assertNotSame(parameters, restored);
        // Only the dividend passes the restored Dividend filter.
        assertEquals(1, table(again).getItemCount());
        assertEquals(Messages.get(TransactionType2.DIVIDEND), HoldingsViewTest.find(restored, Combo.class).get(2).getText());
        assertTrue(restored.isTotalsShown());
        TransactionsView view = (TransactionsView) again.getTabSelector().getTabView();
        assertTrue(view.totals.getText().startsWith("Totals: 1 entries"));
        // an entry changed in place, as the editors change it, shows in the line
        table(again).getItem(0).getText();
        ((TransactionModel) table(again).getItem(0).getData()).setTotal(new com.sme.base.Money(20));
        // The asserted text is read only after pending events are drained, so whatever
        // onDataChanged posted has already run.
        view.onDataChanged();
        while (display.readAndDispatch()) {
        }
        assertTrue(view.totals.getText().endsWith("net cash 20.00"), view.totals.getText());
    }
}
