/*
 * Tests the transactions table of a portfolio panel inside the full program. setUp writes two
 * portfolios into a folder, closes that store and starts MainWindow on the folder. It answers the
 * window's licence dialog, then takes the window's own store and the Main portfolio. Blocking
 * dialogs are handled by whenOpen, which must be called before the action that opens them: it
 * polls the open shells on a timer and hands the matching one to a callback while the dialog's
 * event loop runs. Helpers find columns by the TransactionColumn key kept as column data, so the
 * tests do not depend on column order.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sme.base.Money;
import com.sme3.ui.main.MainWindow;

/**
 * The transactions table of a portfolio's Transactions tab: its columns, sorting, editing, column
 * chooser and exports.
 */
class TransactionsViewTest
{
    @TempDir
    Path dir;

    Display display;
    MainWindow window;
    Shell shell;
    DatabaseStore store;
    PortfolioModel portfolio;

    /** The program started on a folder holding the portfolio, as a user chooses the trial. */
    @BeforeEach
    void setUp() throws SQLException {
        display = Display.getDefault();
        // Main gets four entries: cash 200 days back, 10 AAA at 10 (100 days), 20 BBB at 5 (80
        // days) and 5 AAA at 12 (50 days). Other stays empty.
        DatabaseStore data = PortfolioModelTest.open(dir);
        PortfolioModel main = PortfolioModelTest.newPortfolio(data, "Main");
        main.applyTransaction(PortfolioModelTest.cash(data, TransactionType2.CASH_IN, "", 200, 1000));
        main.applyTransaction(PortfolioModelTest.entry(data, TransactionType2.BUY, "AAA", 100, 10, 10));
        main.applyTransaction(PortfolioModelTest.entry(data, TransactionType2.BUY, "BBB", 80, 20, 5));
        main.applyTransaction(PortfolioModelTest.entry(data, TransactionType2.BUY, "AAA", 50, 5, 12));
        PortfolioModelTest.newPortfolio(data, "Other");
        // This store is closed before the window opens the same folder; the tests read data
        // through window.getStore() instead.
        data.getDataSource().close();
        window = new MainWindow(display, dir.toFile());
        // The answer is queued before start, so it is waiting when the licence dialog's loop runs.
        whenOpen(Messages.get("license.upgrade.title"), dialog -> press(dialog, Messages.get("license.upgrade.try7days")));
        assertTrue(window.start());
        store = window.getStore();
        portfolio = window.findPortfolio("Main").getPortfolio();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
    }

    @AfterEach
    void tearDown() {
        // Drains queued events before the window closes.
        pump();
        window.close();
        shell.dispose();
    }

    /** A panel of the portfolio, as the window makes one: its Transactions tab's view. */
    TransactionsView openView(PortfolioModel model) {
        Composite page = new Composite(shell, SWT.NONE);
        page.setLayout(new FillLayout());
        PortfolioPanel panel = new PortfolioPanel(window, model);
        panel.createControls(page);
        shell.layout(true, true);
        return (TransactionsView) panel.getTabSelector().getTabView();
    }

    static int column(Table table, TransactionColumn key) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Columns are matched by identity on their data, and -1 comes back when the key is not
            // shown.
            if (table.getColumn(i).getData() == key) {
                return i;
            }
        }
        return -1;
    }

    static List<String> texts(Table table, TransactionColumn key) {
        List<String> list = new ArrayList<String>();
        for (TableItem item : table.getItems()) {
            list.add(item.getText(column(table, key)));
        }
        return list;
    }

    void pump() {
        while (display.readAndDispatch()) {
        }
    }

    /** Runs the blocking dialog's work once it is open: the shell with the title is handed over. */
    void whenOpen(String title, java.util.function.Consumer<Shell> work) {
        // Polls every 200 ms. When no visible shell has the title, the runnable reschedules
        // itself, so it keeps polling until the dialog appears and stops after handing over one
        // shell.
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                for (Shell open : display.getShells()) {
                    if (title.equals(open.getText()) && open.isVisible()) {
                        work.accept(open);
                        return;
                    }
                }
                display.timerExec(200, this);
            }
        });
    }

    static void press(Shell dialog, String label) {
        for (Button button : HoldingsViewTest.find(dialog, Button.class)) {
            if (label.equals(button.getText())) {
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        fail("no button " + label);
    }

    @Test
    void showsTheEntriesInTheChosenColumnsAndSortsByHeaderKeepingTheOrder() {
        TransactionsView view = openView(portfolio);
        Table table = view.table;
        List<TransactionColumn> shown = ColumnSettings.getColumns(table);
        assertEquals(TransactionColumn.TRANS_SYMBOL, shown.get(0));
        // Nine columns are shown by default, symbol first. The rows run: the cash entry, then the
        // 100-, 80- and 50-day buys.
        assertEquals(9, shown.size());
        assertEquals(Arrays.asList("", "AAA", "BBB", "AAA"), texts(table, TransactionColumn.TRANS_SYMBOL));
        assertEquals(Messages.get(TransactionType2.CASH_IN), table.getItem(0).getText(column(table, TransactionColumn.TRANS_TYPE)));

        // shares ascending, then descending; the equal shares of the cash entry come first
        table.getColumn(column(table, TransactionColumn.TRANS_SHARES)).notifyListeners(SWT.Selection, new Event());
        assertEquals(Arrays.asList("", "AAA", "AAA", "BBB"), texts(table, TransactionColumn.TRANS_SYMBOL));
        table.getColumn(column(table, TransactionColumn.TRANS_SHARES)).notifyListeners(SWT.Selection, new Event());
        assertEquals(Arrays.asList("BBB", "AAA", "AAA", ""), texts(table, TransactionColumn.TRANS_SYMBOL));
        assertEquals(SWT.DOWN, table.getSortDirection());

        // A fresh view of the same portfolio comes back sorted by shares, downward, so the sort
        // outlives the first view.
        Table again = openView(portfolio).table;
        assertEquals(Arrays.asList("BBB", "AAA", "AAA", ""), texts(again, TransactionColumn.TRANS_SYMBOL));
        assertEquals(again.getColumn(column(again, TransactionColumn.TRANS_SHARES)), again.getSortColumn());
        assertEquals(SWT.DOWN, again.getSortDirection());

        // the context menu offers the selection's actions, then the column chooser
        again.setSelection(0);
        // The menu is read after a Show event, which a right click would also raise.
        again.getMenu().notifyListeners(SWT.Show, new Event());
        MenuItem[] items = again.getMenu().getItems();
        assertEquals(Messages.get("action.transshowdetails.text"), items[0].getText());
        assertEquals(Messages.get("columns.menu"), items[items.length - 1].getText());
    }

    @Test
    void anEditSavesAndRecalculatesAndABadValueChangesNothing() {
        TransactionsView view = openView(portfolio);
        Table table = view.table;
        // The BBB row is found by its symbol rather than by a fixed position.
        int row = texts(table, TransactionColumn.TRANS_SYMBOL).indexOf("BBB");
        TransactionModel bbb = (TransactionModel) table.getItem(row).getData();
        int shares = column(table, TransactionColumn.TRANS_SHARES);
        Money cash = portfolio.getCash();

        // Neither "abc" nor an empty text may change the 20 shares.
        edit(view, bbb, shares, "abc");
        edit(view, bbb, shares, "");
        assertEquals(20, bbb.getShares().doubleValue());
        // Raising BBB from 20 to 30 shares at 5 makes the amount 150 and lowers cash by the extra
        // 10 × 5 = 50. The entry count stays 4, so the edit changes the entry in place.
        edit(view, bbb, shares, "30");
        pump();
        assertEquals(4, portfolio.getLotManager().getTransactions().size());
        // The row object is read again after the edit rather than reusing bbb.
        TransactionModel edited = (TransactionModel) table.getItem(row).getData();
        assertEquals(30, edited.getShares().doubleValue());
        assertEquals(150, edited.getAmount().doubleValue());
        // The cell can show two decimals, so ".00" is stripped before comparing.
        assertEquals("30", table.getItem(row).getText(shares).replace(".00", ""));
        assertEquals(30, portfolio.getHoldingsForSymbol("BBB").get(0).getShares().doubleValue());
        assertEquals(cash.doubleValue() - 50, portfolio.getCash().doubleValue(), 0.001);
        // The entry stored in the database carries the new share count too.
        assertEquals(30, store.getPortfolioTransactionDao().findByFolderId(portfolio.getId()).stream()
                .filter(t -> "BBB".equals(t.getSymbol())).findFirst().get().getShares().doubleValue());
    }

    void edit(TransactionsView view, TransactionModel row, int column, String text) {
        // editElement opens the cell editor. The first Text under the table is taken as that
        // editor, and applyEditorValue commits its text.
        view.tableViewer.editElement(row, column);
        Text editor = HoldingsViewTest.find(view.table, Text.class).get(0);
        editor.setText(text);
        view.tableViewer.applyEditorValue();
    }

    @Test
    void comparatorsOrderByTheirColumnAndBreakTiesBySymbol() {
        TransactionsView view = openView(portfolio);
        // Both entries lie 5 days back with 10 shares: a is a BBB sale at 2, b an AAA buy at 3.
        TransactionModel a = PortfolioModelTest.entry(store, TransactionType2.SELL, "BBB", 5, 10, 2);
        TransactionModel b = PortfolioModelTest.entry(store, TransactionType2.BUY, "AAA", 5, 10, 3);
        TransactionComparatorFactory factory = new TransactionComparatorFactory();
        // the same day: a buy before a sale; the same shares: by symbol; prices: by price
        assertTrue(factory.createComparator(view, view.tableViewer, null, TransactionColumn.TRANS_DATE).compareRows(b, a) < 0);
        assertTrue(factory.createComparator(view, view.tableViewer, null, TransactionColumn.TRANS_SHARES).compareRows(b, a) < 0);
        assertTrue(factory.createComparator(view, view.tableViewer, null, TransactionColumn.TRANS_SHARE_PRICE).compareRows(a, b) < 0);
        assertTrue(factory.createComparator(view, view.tableViewer, null, TransactionColumn.TRANS_COMMENT).compareRows(a, b) > 0);
        assertNull(factory.createComparator(view, view.tableViewer, null, TransactionColumn.TRANS_FEES));
    }

    @Test
    void columnsChosenSharedOrOwnWithTheirWidthsKept() {
        // Other is opened after each change to show which column choice it sees.
        PortfolioModel other = window.findPortfolio("Other").getPortfolio();
        TransactionsView view = openView(portfolio);
        // The first choice drops Description and adds Fees. The answer is queued before
        // openChooser opens the dialog.
        whenOpen(Messages.get("columns.title.TRANSACTIONS"), dialog -> {
            Table list = HoldingsViewTest.find(dialog, Table.class).get(0);
            for (TableItem item : list.getItems()) {
                if (item.getData() == TransactionColumn.TRANS_DESCRIPTION) {
                    item.setChecked(false);
                } else if (item.getData() == TransactionColumn.TRANS_FEES) {
                    item.setChecked(true);
                }
            }
            press(dialog, "OK");
        });
        openChooser(view);
        List<TransactionColumn> shown = ColumnSettings.getColumns(view.table);
        assertTrue(shown.contains(TransactionColumn.TRANS_FEES));
        assertFalse(shown.contains(TransactionColumn.TRANS_DESCRIPTION));
        // Other shows the same columns as Main, since this choice is shared.
        assertEquals(shown, ColumnSettings.getColumns(openView(other).table));

        // a resized column keeps its width; the portfolio's own columns leave the other's shared
        view.table.getColumn(0).setWidth(123);
        whenOpen(Messages.get("columns.title.TRANSACTIONS"), dialog -> {
            // Unchecks the list's second entry and turns on the dialog's first button. After OK,
            // Main shows one column fewer, while Other keeps the earlier shared list.
            HoldingsViewTest.find(dialog, Table.class).get(0).getItem(1).setChecked(false);
            Button unique = HoldingsViewTest.find(dialog, Button.class).get(0);
            unique.setSelection(true);
            press(dialog, "OK");
        });
        openChooser(view);
        assertEquals(shown.size() - 1, view.table.getColumnCount());
        Table reopened = openView(portfolio).table;
        assertEquals(123, reopened.getColumn(0).getWidth());
        assertEquals(shown.size() - 1, reopened.getColumnCount());
        assertEquals(shown, ColumnSettings.getColumns(openView(other).table));
    }

    void openChooser(TransactionsView view) {
        // Sends Show, then a Selection on the menu's last item, the column chooser; pump lets the
        // dialog's results be applied before the caller checks them.
        view.table.getMenu().notifyListeners(SWT.Show, new Event());
        MenuItem[] items = view.table.getMenu().getItems();
        items[items.length - 1].notifyListeners(SWT.Selection, new Event());
        pump();
    }

    @Test
    void writesTheTableAsCsvAndPdf() throws Exception {
        TransactionsView view = openView(portfolio);
        // Both exports go through a dialog titled with the portfolio name, whose first Text takes
        // the target path.
        File csv = dir.resolve("main.csv").toFile();
        whenOpen(Messages.format("export.dialog.title.TRANSACTIONS", new String[] { "Main" }), dialog -> {
            HoldingsViewTest.find(dialog, Text.class).get(0).setText(csv.getPath());
            press(dialog, "OK");
        });
        view.exportCsv();
        List<String> lines = Files.readAllLines(csv.toPath());
        // One header line plus the four entries; the fourth line is the BBB buy, the third entry
        // in table order.
        assertEquals(5, lines.size());
        assertTrue(lines.get(0).startsWith("Symbol,Type,Date,Shares"), lines.get(0));
        assertTrue(lines.get(3).startsWith("BBB,Buy,"), lines.get(3));

        File pdf = dir.resolve("main.pdf").toFile();
        whenOpen(Messages.format("export.dialog.title.TRANSACTIONS", new String[] { "Main" }), dialog -> {
            HoldingsViewTest.find(dialog, Text.class).get(0).setText(pdf.getPath());
            // The dialog's third button is turned on and notified as a click would; the PDF must
            // then contain the name, the word Description and the BBB row.
            Button table = HoldingsViewTest.find(dialog, Button.class).get(2);
            table.setSelection(true);
            table.notifyListeners(SWT.Selection, new Event());
            press(dialog, "OK");
        });
        view.exportPdf();
        // Only the text of page 1 is checked.
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(text.contains("Main"), text);
        assertTrue(text.contains("Description"), text);
        assertTrue(text.contains("BBB"), text);
    }
}
