/*
 * Drives the Summary and Performance report tabs of a real portfolio panel and checks their
 * figures, saved preferences, and the CSV and PDF they write. setUp stores 401 daily closes for
 * ACME and ^GSPC, then applies the class comment's entries to a stored "Main" portfolio. A
 * MainWindow is made first, and a separate shell hosts each panel. Helpers open a tab and click
 * widgets by sending them Selection events. The export dialog is answered from a timer, so a save
 * runs unattended.
 */
package app.portfolio;

import static app.portfolio.PortfolioModelTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sme.base.Money;
import com.sme3.ui.main.MainWindow;

/**
 * The Summary and Performance tabs of a portfolio that took 5000 in 400 days ago, bought 100 ACME
 * at 10 on day 390, had a 50 dividend on day 200, paid a 10 fee on day 150, sold 40 ACME at 12 on
 * day 100, took 1000 out on day 50 and got 5 interest on day 30. ACME closes at 10 on day 400 and
 * rises 0.01 a day to 14; ^GSPC from 100 by 0.05 a day.
 */
class ReportsTest
{
    @TempDir
    Path dir;

    /**
     * The test shell that hosts the panels; it is disposed after each test.
     */
    Display display;
    Shell shell;
    DatabaseStore store;
    PortfolioModel portfolio;

    @BeforeEach
    void setUp() {
        display = Display.getDefault();
        // The window is made before any panel, since tab() asks MainWindow.getInstance() for it.
        new MainWindow(display, dir.toFile());
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        store = open(dir);
        // The closes run from day 400 to today. ACME goes from 10 + 0 × 0.01 = 10 to 10 + 400 ×
        // 0.01 = 14, and ^GSPC from 100 to 120.
        for (int d = 400; d >= 0; d--) {
            store.getTemplate().update("INSERT INTO historical_quotes (symbol, quote_date, open, high, low, close) VALUES (?, ?, ?, ?, ?, ?)",
                "ACME", new java.sql.Date(daysAgo(d).getTime()), 0, 0, 0, 10 + (400 - d) * 0.01);
            store.getTemplate().update("INSERT INTO historical_quotes (symbol, quote_date, open, high, low, close) VALUES (?, ?, ?, ?, ?, ?)",
                "^GSPC", new java.sql.Date(daysAgo(d).getTime()), 0, 0, 0, 100 + (400 - d) * 0.05);
        }
        portfolio = newPortfolio(store, "Main");
        portfolio.applyTransaction(cash(store, TransactionType2.CASH_IN, "", 400, 5000));
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 390, 100, 10));
        portfolio.applyTransaction(cash(store, TransactionType2.DIVIDEND, "ACME", 200, 50));
        portfolio.applyTransaction(cash(store, TransactionType2.FEES, "", 150, 10));
        portfolio.applyTransaction(entry(store, TransactionType2.SELL, "ACME", 100, 40, 12));
        portfolio.applyTransaction(cash(store, TransactionType2.CASH_OUT, "", 50, 1000));
        portfolio.applyTransaction(cash(store, TransactionType2.INTEREST_IN, "", 30, 5));
    }

    @AfterEach
    void tearDown() throws SQLException {
        shell.dispose();
        store.getDataSource().close();
    }

    /** The view of the report tab at that index (Transactions, Summary, Performance). */
    @SuppressWarnings("unchecked")
    <T> T tab(int index) {
        // Each call builds a fresh page and panel in the test shell.
        Composite page = new Composite(shell, SWT.NONE);
        page.setLayout(new FillLayout());
        PortfolioPanel panel = new PortfolioPanel(MainWindow.getInstance(), portfolio);
        panel.createControls(page);
        // Only the folder whose first tab is Transactions is the report folder, so only that one
        // gets the selection.
        for (TabFolder tabs : HoldingsViewTest.find(page, TabFolder.class)) {
            if (tabs.getItem(0).getText().equals(Messages.get(ViewType.TRANSACTIONS))) {
                tabs.setSelection(index);
            }
        }
        // The caller's variable type fixes T, so a wrong index fails with a ClassCastException at
        // the assignment.
        return (T) panel.getTabSelector().getTabView();
    }

    String amount(double value) {
        // The expected text is formatted the same way as the labels, in the portfolio's currency.
        return Formatter.formatMoney(new Money(value), portfolio.getCurrency());
    }

    static void click(Widget widget) {
        // notifyListeners runs the Selection listeners directly; the widget need not be visible.
        widget.notifyListeners(SWT.Selection, new Event());
    }

    static List<String> values(ReportModel model) {
        List<String> values = new ArrayList<String>();
        // Each statistics row's second cell is its value.
        model.getStatistics().forEach(row -> values.add(row[1]));
        return values;
    }

    /** Clicks the widget; the export dialog it opens is given the file and OKed. */
    File save(Widget widget, String name) {
        File file = dir.resolve(name).toFile();
        // The dialog runs its own loop inside click(widget), so the timer must be set beforehand.
        // After 200 ms it finds the visible shell titled "Export…", puts the path in its first
        // Text and presses its default button. Only then does click return.
        display.timerExec(200, () -> {
            for (Shell s : display.getShells()) {
                if (s.isVisible() && s.getText().startsWith("Export")) {
                    HoldingsViewTest.find(s, Text.class).get(0).setText(file.getPath());
                    click(s.getDefaultButton());
                }
            }
        });
        click(widget);
        assertTrue(file.isFile(), name);
        return file;
    }

    static String pdfText(File file, int page) throws Exception {
        return new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(page);
    }

    @Test
    void summaryOfTwoDatesSumsTheirEntriesByTypeAndValuesTheHoldingsAtEachEnd() {
        SummaryView view = tab(1);
        // Switches from a preset range to explicit From and To dates.
        view.parameters.rangeButton.setSelection(false);
        view.parameters.fromButton.setSelection(true);
        LayoutFactory.setDate(new DateTime2(daysAgo(200)), view.parameters.getFromDate());
        LayoutFactory.setDate(new DateTime2(daysAgo(50)), view.parameters.getToDate());
        // Clicking the To date makes the view recompute for the dates just set.
        click(view.parameters.getToDate());

        // the entries of the From and the To days are in; the deposit, buy and interest are not
        SummaryComposite summary = view.summary;
        // Days 200 to 50 hold the dividend (50), the fee (10), the sale of 40 at 12 (480) and the
        // withdrawal (1000), which are the table's four rows. The withdrawal and fee make the cash
        // total -1010.
        assertEquals(amount(0), summary.depositsLabel.getText());
        assertEquals(amount(-1000), summary.withdrawalsLabel.getText());
        assertEquals(amount(-10), summary.feesLabel.getText());
        assertEquals(amount(0), summary.interestInLabel.getText());
        assertEquals(amount(-1010), summary.cashTotalLabel.getText());
        assertEquals(amount(50), summary.dividendsLabel.getText());
        assertEquals(amount(0), summary.purchasedLabel.getText());
        assertEquals(amount(480), summary.soldLabel.getText());
        assertEquals(4, summary.transactionsTable.table.getItemCount());
        // The third cell holds the shares: 100 at the start, and 60 after the sale of 40.
        assertEquals("100.00", summary.startPreviewTable.table.getItem(0).getText(2));
        assertEquals("60.00", summary.endPreviewTable.table.getItem(0).getText(2));
        // 100 ACME at 11.99 and 4000 cash, then 60 at 13.50 and 3520 cash: with the 1000 taken
        // out, 131 gained; no benchmark while "All" is chosen
        assertEquals(List.of(amount(5199), amount(4330), amount(-1000), amount(131), "3.12 %", "-"), values(view.model));
        // The chosen mode is saved as a portfolio preference.
        assertEquals("DATES", Preferences.get(portfolio, PreferenceKey.RP_SUM_INTERVAL_TYPE).getValue());

        view.parameters.benchmarkCombo.setText("^GSPC");
        // The click recomputes with the benchmark just typed into the combo.
        click(view.parameters.benchmarkCombo);
        assertEquals("6.87 %", values(view.model).get(5));
        view.parameters.benchmarkCombo.setText("all");
        click(view.parameters.benchmarkCombo);
        assertEquals("-", values(view.model).get(5));
        // Choosing "all" also clears the stored benchmark preference.
        assertNull(Preferences.get(portfolio, PreferenceKey.RP_SUM_SYMBOL_BENCHMARK).getValue());
    }

    @Test
    void summaryIsWrittenAsCsvAndAsPdfFromItsMenu() throws Exception {
        SummaryView view = tab(1);
        // The menu's first item writes CSV, and its second item writes PDF.
        List<String> csv = Files.readAllLines(save(view.parameters.menu.getItem(0), "Main.csv").toPath());
        // A fresh store has no saved dates, so the default range covers the whole history: it
        // starts from 0 with the 5000 deposit. "5,000.00" holds the separator and so is quoted.
        assertEquals("Start value,0.00", csv.get(0));
        assertTrue(csv.contains("Deposits,\"5,000.00\""), csv.toString());
        assertTrue(csv.contains("Sold,480.00"), csv.toString());
        // A blank line ends the statistics, and the entries table's header follows. After the
        // header come the seven applied entries.
        int header = csv.indexOf("") + 1;
        assertTrue(csv.get(header).startsWith("Symbol,Name,Type,Date"), csv.get(header));
        assertEquals(7, csv.size() - header - 1);

        File pdf = save(view.parameters.menu.getItem(1), "Main.pdf");
        assertEquals(3, new PdfReader(pdf.getPath()).getNumberOfPages());
        assertTrue(pdfText(pdf, 1).contains("Withdrawals -1,000.00"), pdfText(pdf, 1));
        // Page 2 holds the holdings at the latest close of 14, with 60 shares.
        assertTrue(pdfText(pdf, 2).contains("ACME 14.00 60.00"), pdfText(pdf, 2));
        assertTrue(pdfText(pdf, 3).contains("Cash Out"), pdfText(pdf, 3));
    }

    @Test
    void performanceShowsAndPrintsTheStatisticsOfOneOrEveryRange() throws Exception {
        PerformanceView view = tab(2);
        // all: from nothing to 60 ACME at 14 and 3525 cash, after 4000 put in net; no ^GSPC close
        // is stored for the day before the first entry
        assertEquals(2, view.table.getColumnCount());
        assertEquals(amount(4365), view.table.getItem(1).getText(1));
        // The gain is 4365 less the 4000 net put in (5000 deposited, 1000 withdrawn).
        assertEquals(amount(365), view.table.getItem(3).getText(1));
        assertEquals("-", view.table.getItem(5).getText(1));

        view.multiRangeButton.setSelection(true);
        click(view.multiRangeButton);
        // One label column plus one column per preset range.
        assertEquals(1 + PresetRange.values().length, view.table.getColumnCount());
        // A push button whose listener calls print lets save() drive the print through the export
        // dialog.
        Button print = new Button(shell, SWT.PUSH);
        print.addListener(SWT.Selection, e -> view.print());
        File pdf = save(print, "Main.pdf");
        // The multi-range output runs over two pages.
        String text = pdfText(pdf, 1) + pdfText(pdf, 2);
        assertTrue(text.startsWith("Main\n Performance"), text);
        for (PresetRange range : PresetRange.values()) {
            assertTrue(text.contains(range.getLabel() + ": "), range.getLabel());
        }
    }
}
