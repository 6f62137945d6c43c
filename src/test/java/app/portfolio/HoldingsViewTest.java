/*
 * Builds a stored portfolio with cash, two AAA buys, one BBB buy and an AAA dividend, prices it
 * with live quotes, and shows it in a PortfolioPanel inside a plain shell. Each test reads the
 * panel's Prices or Fundamentals Tree and fires SWT events at it by hand, such as header clicks,
 * menu items, dialog buttons and row selections. Persistence is checked by loading the same
 * portfolio back through the store with reopened() and opening a second panel on it. Background
 * results and dialogs are waited for with pump, which runs the event loop until a condition holds
 * or 20 seconds pass.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;
import com.sme.quotes.live.LiveQuoteData;
import com.sme3.ui.main.MainWindow;

/**
 * The holdings view as the main window makes it: a panel on a stored portfolio, its Prices and
 * Fundamentals tables, sorting, the column chooser and the sidebar.
 */
class HoldingsViewTest
{
    /**
     * A fresh directory per test holds both the main window's files and the store opened on it, so
     * no state carries between tests.
     */
    @TempDir
    Path dir;

    Display display;
    MainWindow window;
    Shell shell;
    DatabaseStore store;
    PortfolioModel portfolio;

    @BeforeEach
    void setUp() {
        display = Display.getDefault();
        window = new MainWindow(display, dir.toFile());
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        store = PortfolioModelTest.open(dir);
        portfolio = PortfolioModelTest.newPortfolio(store, "Main");
        // Going by the assertions below, AAA ends with 15 shares in two lots and BBB with 20. At
        // the quotes of 20 and 8 this gives the group values 300 and 160.
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.CASH_IN, "", 200, 1000));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "AAA", 100, 10, 10));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "AAA", 50, 5, 12));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "BBB", 80, 20, 5));
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.DIVIDEND, "AAA", 10, 7.5));
        quote(portfolio);
    }

    @AfterEach
    void tearDown() throws SQLException {
        // Runs every pending event, including any runnable a test queued, before the widgets are
        // disposed.
        while (display.readAndDispatch()) {
        }
        // Disposes the test shell and any dialog still open, so the next test starts with no
        // shells.
        for (Shell open : display.getShells()) {
            open.dispose();
        }
        // Releases the store's database before the temporary directory is removed.
        store.getDataSource().close();
    }

    /** AAA at 20, BBB at 8. */
    static void quote(PortfolioModel model) {
        String[] symbols = { "AAA", "BBB" };
        double[] prices = { 20, 8 };
        for (int i = 0; i < symbols.length; i++) {
            // The two arrays are paired by index, and each symbol gets its own quote object.
            LiveQuoteData quote = new LiveQuoteData();
            quote.setSymbol(symbols[i]);
            quote.setPrice(new Money(prices[i]));
            model.onQuote(quote);
        }
    }

    /**
     * Each call adds a new page to the one shared shell, so a second panel opened in the same test
     * sits beside the first.
     */
    PortfolioPanel openPanel(PortfolioModel model) {
        Composite page = new Composite(shell, SWT.NONE);
        page.setLayout(new FillLayout());
        PortfolioPanel panel = new PortfolioPanel(window, model);
        panel.createControls(page);
        // Lays out the new page and all its descendants so the trees are sized before the tests
        // read them.
        shell.layout(true, true);
        return panel;
    }

    /** The portfolio as the program reads it at a start, with the same quotes. */
    PortfolioModel reopened() {
        // Matches the stored portfolio by id, then rebuilds it and quotes it the same way, as
        // setUp does for the live one.
        for (PortfolioModel stored : store.getAccountDao().getAll()) {
            if (stored.getId() == portfolio.getId()) {
                stored.rebuild();
                quote(stored);
                return stored;
            }
        }
        // fail always throws, so its generic return only satisfies the compiler.
        return fail("portfolio not stored");
    }

    /**
     * Returns the index of the column whose data is a Column with this key, or -1 when it is
     * absent. The columns test waits on that -1 to change. It also expects every column's data to
     * be a Column.
     */
    static int column(Tree tree, TransactionColumn key) {
        for (int i = 0; i < tree.getColumnCount(); i++) {
            if (((Column) tree.getColumn(i).getData()).getColumn() == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Covers top-level rows only, in displayed order. Lot rows are read through getItem on their
     * group.
     */
    static List<String> texts(TreeItem[] items, int column) {
        List<String> list = new ArrayList<String>();
        for (TreeItem item : items) {
            list.add(item.getText(column));
        }
        return list;
    }

    /**
     * Drops grouping commas before parsing, so "1,234.5" becomes 1234.5.
     */
    static double number(String text) {
        return Double.parseDouble(text.replace(",", ""));
    }

    /**
     * The condition is checked before each dispatch, so a condition that is already true returns
     * at once. When no event is waiting, the thread sleeps until one arrives.
     */
    void pump(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
                display.wake();
            }
        }
        // Turns a timeout into a test failure rather than a silent return.
        assertTrue(done.getAsBoolean(), "timed out");
    }

    @Test
    void showsGroupsLotsCashAndTotalWithComputedValues() {
        PortfolioPanel panel = openPanel(portfolio);
        Tree prices = (Tree) panel.getPortfolioTables().priceTable.getControl();
        // Columns are found by key, not by position, so the assertions hold whatever the column
        // order.
        int symbol = column(prices, TransactionColumn.SYMBOL);
        int value = column(prices, TransactionColumn.TOTAL_VALUE);
        int shares = column(prices, TransactionColumn.SHARES);

        // Top-level rows are the holding groups, then a blank separator, then Cash and Total.
        assertEquals(Arrays.asList("AAA", "BBB", "", "Cash", "Total"), texts(prices.getItems(), symbol));
        TreeItem group = prices.getItem(0);
        assertEquals(2, group.getItemCount());
        // 10 + 5 shares over the AAA group's two lots.
        assertEquals(15, number(group.getText(shares)));
        assertEquals(300, number(group.getText(value)));
        assertEquals(160, number(prices.getItem(1).getText(value)));
        assertEquals("", prices.getItem(2).getText(value));
        // cash: 1000 in, 160 and 80 and 100 out for the buys, 7.50 dividend in
        double cash = number(prices.getItem(3).getText(value));
        // Cash is checked against the model's own figure rather than a fixed number.
        assertEquals(portfolio.getCash().doubleValue(), cash, 0.001);
        // Total is the two groups plus cash: 300 + 160 + cash.
        assertEquals(300 + 160 + cash, number(prices.getItem(4).getText(value)), 0.001);

        // the slow columns are blank, then filled when computed in the background
        panel.getPortfolioTables().setColumns(panel.getPortfolioTables().fundamentalsTable,
                new String[] { "SYMBOL", "INCOME_TOT", "IRR_RETURN" }, null,
                PortfolioPanel.fundamentalsColumnNames, PortfolioPanel.fundamentalsColumnWidths);
        panel.getPortfolioTables().refreshData();
        Tree fundamentals = (Tree) panel.getPortfolioTables().fundamentalsTable.getControl();
        // Right after the refresh the IRR cell at index 2 is still blank, because it is filled
        // later.
        assertEquals("", fundamentals.getItem(0).getText(2));
        pump(() -> !fundamentals.getItem(0).getText(1).isEmpty() && !fundamentals.getItem(0).getText(2).isEmpty());
        // Income is the 7.5 dividend booked on AAA.
        assertEquals(7.5, number(fundamentals.getItem(0).getText(1)), 0.001);
    }

    @Test
    void sortsByHeaderKeepsSpecialRowsLastAndKeepsTheOrder() {
        PortfolioPanel panel = openPanel(portfolio);
        Tree prices = (Tree) panel.getPortfolioTables().priceTable.getControl();
        int symbol = column(prices, TransactionColumn.SYMBOL);
        int value = column(prices, TransactionColumn.TOTAL_VALUE);

        // A Selection event on a header acts as a click. The first click orders ascending, so BBB
        // (160) comes before AAA (300), and the separator, Cash and Total stay last.
        prices.getColumn(value).notifyListeners(SWT.Selection, new Event());
        assertEquals(Arrays.asList("BBB", "AAA", "", "Cash", "Total"), texts(prices.getItems(), symbol));
        // the lots sort within their group: 5 at 20 before 10 at 20
        assertEquals(100, number(prices.getItem(1).getItem(0).getText(value)));
        // A second click on the same header reverses the order, and the AAA lot worth 200 now
        // comes first.
        prices.getColumn(value).notifyListeners(SWT.Selection, new Event());
        assertEquals(Arrays.asList("AAA", "BBB", "", "Cash", "Total"), texts(prices.getItems(), symbol));
        assertEquals(200, number(prices.getItem(0).getItem(0).getText(value)));
        assertEquals(SWT.DOWN, prices.getSortDirection());

        // The new panel on the reloaded portfolio must show the same order, direction and sort
        // column, so the sort is stored with the portfolio.
        PortfolioPanel restarted = openPanel(reopened());
        Tree restored = (Tree) restarted.getPortfolioTables().priceTable.getControl();
        assertEquals(Arrays.asList("AAA", "BBB", "", "Cash", "Total"), texts(restored.getItems(), symbol));
        assertEquals(SWT.DOWN, restored.getSortDirection());
        assertEquals(restored.getColumn(value), restored.getSortColumn());
    }

    @Test
    void columnsChosenAndWidthsKept() {
        PortfolioPanel panel = openPanel(portfolio);
        Tree prices = (Tree) panel.getPortfolioTables().priceTable.getControl();
        // Queued before the chooser is opened, so it runs on a later dispatch once the dialog
        // shell exists. It finds the dialog by its title, adds BUY_VALUE and confirms.
        display.asyncExec(() -> {
            Shell dialog = null;
            for (Shell open : display.getShells()) {
                if (Messages.get("columns.title.PRICES").equals(open.getText())) {
                    dialog = open;
                }
            }
            assertNotNull(dialog);
            // The first List in the dialog is taken as the list of columns that can be added.
            org.eclipse.swt.widgets.List available = find(dialog, org.eclipse.swt.widgets.List.class).get(0);
            available.setSelection(available.indexOf(TransactionColumn.BUY_VALUE.getLabel()));
            press(dialog, "columns.add");
            press(dialog, "columns.ok");
        });
        // The chooser is the last item of the tree's context menu.
        prices.getMenu().getItem(prices.getMenu().getItemCount() - 1).notifyListeners(SWT.Selection, new Event());
        pump(() -> column(prices, TransactionColumn.BUY_VALUE) >= 0);
        int buyValue = column(prices, TransactionColumn.BUY_VALUE);
        // An added column is appended after the existing ones.
        assertEquals(prices.getColumnCount() - 1, buyValue);
        // BBB's buy value: 20 shares at 5.
        assertEquals(100, number(prices.getItem(1).getText(buyValue)));

        // Changed directly on the widget. The reopened panel must still show 150, so the width is
        // saved without any further call.
        prices.getColumn(0).setWidth(150);

        PortfolioPanel restarted = openPanel(reopened());
        Tree restored = (Tree) restarted.getPortfolioTables().priceTable.getControl();
        assertEquals(buyValue, column(restored, TransactionColumn.BUY_VALUE));
        assertEquals(150, restored.getColumn(0).getWidth());
        assertTrue(Arrays.asList((String[]) Preferences.get(portfolio, PreferenceKey.PF_PRICES_COLUMN_NAMES).getValue())
                .contains("BUY_VALUE"));
    }

    @Test
    void sidebarShowsTheSelectedRow() {
        PortfolioPanel panel = openPanel(portfolio);
        Tree prices = (Tree) panel.getPortfolioTables().priceTable.getControl();
        // Setting the selection in code sends no event, so the Selection event is fired by hand
        // with its item set to the row.
        prices.setSelection(prices.getItem(1));
        Event event = new Event();
        event.item = prices.getItem(1);
        prices.notifyListeners(SWT.Selection, event);

        assertEquals("BBB", panel.getSelectedItem().getSymbol());
        List<Label> labels = find(panel.getPortfolioTables().sidebarArea, Label.class);
        int shares = -1;
        for (int i = 0; i < labels.size(); i++) {
            // The sidebar shows caption and value as adjacent labels, so the value is the label
            // right after the Shares caption.
            if (TransactionColumn.SHARES.getLabel().equals(labels.get(i).getText())) {
                shares = i;
            }
        }
        assertTrue(shares >= 0);
        // BBB's 20 shares.
        assertEquals(20, number(labels.get(shares + 1).getText()));
    }

    /**
     * Searches depth-first in child order. A Composite that matches the type is both added and
     * searched.
     */
    static <T> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                found.addAll(find((Composite) child, type));
            }
        }
        return found;
    }

    /**
     * Clicks the first button whose text is the message for the key, and fails the test when no
     * button matches.
     */
    static void press(Shell dialog, String key) {
        for (Button button : find(dialog, Button.class)) {
            if (Messages.get(key).equals(button.getText())) {
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        fail("no button " + key);
    }
}
