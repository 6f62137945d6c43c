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

    DatabaseStore store;
    Composite page;
    PortfolioPanel panel;

    @BeforeEach
    void setUp() {
        store = PortfolioModelTest.open(dir);
        PortfolioModel portfolio = PortfolioModelTest.newPortfolio(store, "Main");
        portfolio.applyTransaction(PortfolioModelTest.cash(store, TransactionType2.CASH_IN, "", 30, 10000));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "ACME", 20, 100, 10));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "ACME", 10, 50, 12));
        portfolio.applyTransaction(PortfolioModelTest.entry(store, TransactionType2.BUY, "BOLT", 5, 20, 40));
        // the window is not started: its shell stays open, as disposing it marks the program ending
        MainWindow window = new MainWindow(Display.getDefault(), dir.toFile());
        page = new Composite(MainWindow.getShell(), SWT.NONE);
        panel = new PortfolioPanel(window, portfolio);
        panel.createControls(page);
    }

    @AfterEach
    void close() throws SQLException {
        page.dispose();
        store.getDataSource().close();
    }

    @Test
    void csvHasAHeaderAndALinePerVisibleRowWithAGroupsLotsAfterIt() throws IOException {
        PortfolioTables tables = panel.getPortfolioTables();
        PortfolioTableModel model = new PortfolioTableModel(tables, panel.getHoldings(), tables.getChartSource(), new ColumnFactory(panel));
        File file = dir.resolve("Main.csv").toFile();
        try (FileWriter out = new FileWriter(file)) {
            model.write(out, model.getRows(ReportSection.PORTFOLIO_COLUMNS), new ExportFormat(), ReportSection.PORTFOLIO_COLUMNS, true);
        }

        List<String> lines = Files.readAllLines(file.toPath());
        List<Holding> rows = panel.getHoldings().getVisibleRows();
        assertEquals(1 + rows.size() + 2, lines.size());
        assertTrue(lines.get(0).startsWith(TransactionColumn.SYMBOL.getLabel() + "," + TransactionColumn.LAST_TRADE.getLabel()));
        // the ACME group (150 shares), then its two lots, then BOLT; the total row comes last
        assertTrue(lines.get(1).startsWith("ACME,"));
        assertEquals("150.00", lines.get(1).split(",")[2]);
        assertEquals("100.00", lines.get(2).split(",")[2]);
        assertEquals("50.00", lines.get(3).split(",")[2]);
        assertTrue(lines.get(4).startsWith("BOLT,"));
        assertTrue(lines.get(lines.size() - 1).startsWith(Messages.get("portfolio.total.symbol") + ","));
    }

    @Test
    void pdfHoldsTheTitleAndTheFixedColumnsOfTheHoldings() throws IOException {
        PortfolioTables tables = panel.getPortfolioTables();
        PortfolioPdfSource pdf = new PortfolioPdfSource(tables, panel.getHoldings().getVisibleRows(), tables.getChartSource(), new ColumnFactory(panel), "Main");
        File file = dir.resolve("Main.pdf").toFile();
        pdf.export(file, ReportSection.PORTFOLIO_COLUMNS);

        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        String text = new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1);
        assertTrue(text.startsWith("Main"), text);
        assertTrue(text.contains(TransactionColumn.SYMBOL.getLabel()), text);
        assertTrue(text.indexOf("ACME") < text.indexOf("BOLT"), text);
        assertTrue(text.contains("150.00"), text);
    }
}
