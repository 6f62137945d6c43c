/*
 * Writes a portfolio panel's holdings the way the export actions do: as CSV through
 * PortfolioTableModel.write and as PDF through PortfolioPdfSource, then reads the files back.
 * setUp stores a "Main" portfolio with a deposit and three buys. It then builds a MainWindow and a
 * panel on a page under the window's shell, and limits the table to symbol, shares and CAGR
 * columns grouped by symbol. Both tests depend on that column set. close disposes the page and
 * closes the data source.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sme3.ui.main.MainWindow;

/**
 * The holdings of a portfolio panel written as the export actions write them, to CSV and to PDF.
 */
class PortfolioExportTest
{
    @TempDir
    Path dir;

    /**
     * Created in setUp for each test and released in close.
     */
    DatabaseStore store;
    Composite page;
    PortfolioPanel panel;

    @BeforeEach
    void setUp() {
        store = PortfolioModelTest.open(dir);
        PortfolioModel portfolio = PortfolioModelTest.newPortfolio(store, "Main");
        // The deposit comes first so the three buys are paid from cash: 1000 + 600 + 800 leaves
        // 7600.
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.CASH_IN, "", 30, 10000));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "ACME", 20, 100, 10));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "ACME", 10, 50, 12));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "BOLT", 5, 20, 40));
        // the window is not started: its shell stays open, as disposing it marks the program ending
        MainWindow window = new MainWindow(Display.getDefault(), dir.toFile());
        page = new Composite(MainWindow.getShell(), SWT.NONE);
        panel = new PortfolioPanel(window, portfolio);
        panel.createControls(page);
        // The shown columns in order, then the grouping column. Each Integer array is left all
        // null and sized to match its name array.
        panel.getPortfolioTables().applyColumns(new String[] { "SYMBOL", "SHARES", "CAGR_RETURN" }, new Integer[3], new String[] { "SYMBOL" }, new Integer[1]);
    }

    @AfterEach
    void close() throws SQLException {
        page.dispose();
        store.getDataSource().close();
    }

    @Test
    void csvHasALinePerShownRowWithAGroupsLotsAfterItAndTheTablesBlankCells() throws IOException {
        PortfolioTables tables = panel.getPortfolioTables();
        // The model is built from the same tables, holdings and chart source the panel shows, so
        // the CSV follows the on-screen rows.
        PortfolioTableModel model = new PortfolioTableModel(tables, panel.getHoldings(), tables.getChartSource(), new ColumnFactory(panel));
        File file = dir.resolve("Main.csv").toFile();
        try (FileWriter out = new FileWriter(file)) {
            // Only the PRICES section's columns are written, which here are the three applied
            // ones.
            model.write(out, model.getColumns(ReportSection.PRICES), new ExportFormat(), ReportSection.PRICES, true);
        }

        List<String> lines = Files.readAllLines(file.toPath());
        // The header is the column labels joined by commas, in the applied order.
        assertEquals(TransactionColumn.SYMBOL.getLabel() + "," + TransactionColumn.SHARES.getLabel() + "," + TransactionColumn.CAGR_RETURN.getLabel(), lines.get(0));
        // the ACME group (150 shares), then its two lots, then BOLT; no blank row, then cash and
        // total, which have no shares and no CAGR
        assertTrue(lines.get(1).startsWith("ACME,150.00,"));
        assertTrue(lines.get(2).startsWith("ACME,100.00,"));
        assertTrue(lines.get(3).startsWith("ACME,50.00,"));
        assertTrue(lines.get(4).startsWith("BOLT,"));
        assertEquals(List.of(Messages.get("portfolio.cash.symbol") + ",,", Messages.get("portfolio.total.symbol") + ",,"), lines.subList(5, lines.size()));
    }

    @Test
    void pdfHoldsTheTitleAndTheColumnsOfTheHoldings() throws IOException {
        PortfolioTables tables = panel.getPortfolioTables();
        PortfolioPdfSource pdf = new PortfolioPdfSource(tables, panel.getHoldings().getVisibleRows(), tables.getChartSource(), new ColumnFactory(panel), "Main");
        File file = dir.resolve("Main.pdf").toFile();
        pdf.export(file, ReportSection.PRICES);

        byte[] bytes = Files.readAllBytes(file.toPath());
        // The first four bytes of any PDF file are the "%PDF" signature.
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        String text = new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1);
        // The title handed to PortfolioPdfSource is the first text on page 1.
        assertTrue(text.startsWith("Main"), text);
        assertTrue(text.contains(TransactionColumn.SYMBOL.getLabel()), text);
        assertTrue(text.indexOf("ACME") < text.indexOf("BOLT"), text);
        // 150.00 is the ACME group's summed shares, 100 + 50.
        assertTrue(text.contains("150.00"), text);
        assertTrue(text.contains(Messages.get("portfolio.total.symbol")), text);
    }
}
