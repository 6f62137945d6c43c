/*
 * Applies entries to a portfolio stored in H2 and checks lots, cash, the total row and what reads
 * back after a rebuild. Static helpers open a store, create named portfolios and build entries as
 * the entry dialogs do. Other tests in the package import these helpers. Each test starts from a
 * fresh "Main" portfolio in its own temporary directory and closes the data source afterwards.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;

/**
 * Entries applied to a stored portfolio, as the entry dialogs hand them to PortfolioModel.
 */
class PortfolioModelTest
{
    @TempDir
    Path dir;

    DatabaseStore store;
    PortfolioModel portfolio;

    static DatabaseStore open(Path dir) {
        DatabaseStore store = new DatabaseStore();
        // The database file sits inside the given directory, so separate test directories never
        // share rows.
        store.initialize(new InitOptions("jdbc:h2:" + dir.resolve("portfolio"), "sa", "", "h2", true));
        return store;
    }

    static PortfolioModel newPortfolio(DatabaseStore store, String name) {
        PortfolioModel p = store.getSchema().createPortfolio();
        p.setName(name);
        // Flushing stores the portfolio, so it exists in the database before the caller goes on.
        p.flush();
        return p;
    }

    static Date daysAgo(int days) {
        // The time is fixed at noon of the day, so two calls for the same day give equal dates;
        // the settings test compares two such calls.
        return new DateTime2().startOfDay().shiftDays(-days).withTime(12, 0, 0, 0).toDate();
    }

    /** An entry as the dialog fills it: amount and total follow shares and price. */
    static TransactionModel entry(DatabaseStore store, TransactionType2 type, String symbol, int daysAgo, double shares, double price) {
        TransactionModel tx = store.getSchema().createTransaction();
        tx.setTransactionType(type);
        tx.setSymbol(symbol);
        tx.setTransactionDate(daysAgo(daysAgo));
        tx.setShares(new Money(shares));
        tx.setSharePrice(new Money(price));
        // The amount and then the total are derived from the shares and price just set, e.g. 100
        // at 10 gives 1000.
        tx.setAmount(tx.computeAmount());
        tx.setTotal(tx.computeTotal());
        return tx;
    }

    static TransactionModel cash(DatabaseStore store, TransactionType2 type, String symbol, int daysAgo, double amount) {
        // A cash entry has zero shares and price; its amount and total are both the given sum.
        TransactionModel tx = entry(store, type, symbol, daysAgo, 0, 0);
        tx.setAmount(new Money(amount));
        tx.setTotal(new Money(amount));
        return tx;
    }

    static void money(double expected, Money actual) {
        // compareTo checks the value, and the message supplier runs only when the check fails.
        assertEquals(0, new Money(expected).compareTo(actual), () -> "expected " + expected + " but was " + actual);
    }

    @BeforeEach
    void setUp() {
        store = open(dir);
        portfolio = newPortfolio(store, "Main");
    }

    @AfterEach
    void close() throws SQLException {
        store.getDataSource().close();
    }

    @Test
    void entriesChangeLotsCashAndTotalsAndAreKept() {
        portfolio.applyTransaction(cash(store, TransactionType2.CASH_IN, "", 30, 10000));
        Holding first = portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 20, 100, 10));
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 10, 50, 12));
        // 10000 deposited less 100 at 10 and 50 at 12 leaves 10000 - 1000 - 600 = 8400.
        money(8400, portfolio.getCash());

        // a sale of the first lot that runs over into the second
        TransactionModel sale = entry(store, TransactionType2.SELL, "ACME", 5, 120, 15);
        // The sale names the first lot. Selling 120 takes all 100 of it and 20 of the second lot,
        // leaving one lot of 30. The 120 at 15 brings 1800, so cash becomes 10200.
        sale.setPortfolioItemId(first.getId());
        portfolio.applyTransaction(sale);
        List<Holding> lots = portfolio.getHoldingsForSymbol("ACME");
        assertEquals(1, lots.size());
        money(30, lots.get(0).getShares());
        money(10200, portfolio.getCash());

        portfolio.applyTransaction(cash(store, TransactionType2.DIVIDEND, "ACME", 4, 50));
        portfolio.applyTransaction(entry(store, TransactionType2.SPLIT, "ACME", 3, 2, 0));
        portfolio.applyTransaction(cash(store, TransactionType2.CASH_OUT, "", 2, 500));
        // The split of 2 doubles the 30 shares to 60 and halves the cost per unit from 12 to 6.
        // Cash is 10200 + 50 dividend - 500 out = 9750.
        money(60, lots.get(0).getShares());
        money(6, lots.get(0).getCostPerUnit());
        money(9750, portfolio.getCash());

        // the cost at its rate and the cash make the total row
        TotalRow total = new PortfolioTreeModel(portfolio).getTotalRow();
        money(360 + 9750, total.getPrice());

        // read back from the database
        PortfolioModel again = store.getAccountDao().findById(portfolio.getId());
        // The portfolio read by id is rebuilt before its lots and cash are read.
        again.rebuild();
        assertEquals("Main", again.getName());
        money(9750, again.getCash());
        Holding lot = again.getHoldingsForSymbol("ACME").get(0);
        money(60, lot.getShares());
        money(6, lot.getCostPerUnit());
        // The seven stored entries: deposit, two buys, sale, dividend, split and withdrawal.
        assertEquals(7, again.getLotManager().getTransactions().size());
    }

    @Test
    void deletingASplitOrCorporateActionUndoesItOnEarlierLotsAndIsKept() {
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 20, 100, 10));
        TransactionModel split = entry(store, TransactionType2.SPLIT, "ACME", 10, 2, 0);
        portfolio.applyTransaction(split);
        portfolio.applyTransaction(entry(store, TransactionType2.BUY, "ACME", 5, 50, 6));
        TransactionModel action = entry(store, TransactionType2.CORP_ACTION, "ACME", 3, 3, 0.5);
        portfolio.applyTransaction(action);

        // The entries are removed in reverse of the order they were applied: the action, then the
        // split. The first lot returns to 100 at 10, and the later buy stays at 50.
        portfolio.removeTransaction(action, false);
        portfolio.removeTransaction(split, false);
        List<Holding> lots = portfolio.getHoldingsForSymbol("ACME");
        money(100, lots.get(0).getShares());
        money(50, lots.get(1).getShares());
        PortfolioModel again = store.getAccountDao().findById(portfolio.getId());
        again.rebuild();
        lots = again.getHoldingsForSymbol("ACME");
        money(100, lots.get(0).getShares());
        money(10, lots.get(0).getCostPerUnit());
        money(50, lots.get(1).getShares());

        // a corporate action of the price alone keeps the shares and the commission
        lots.get(1).latestTransaction().setCommission(new Money(5));
        // Zero shares with a price of 0.5 make a price-only action.
        again.applyTransaction(entry(store, TransactionType2.CORP_ACTION, "ACME", 1, 0, 0.5));
        money(50, lots.get(1).getShares());
        money(5, lots.get(1).getTradeCosts());
    }

    @Test
    void settingsOfThePortfolioAreKept() {
        portfolio.setIncludeCash(false);
        portfolio.setBenchmarkSymbol("^DJI");
        portfolio.setOfxLastImportDate(daysAgo(1));
        PortfolioModel again = store.getAccountDao().findById(portfolio.getId());
        assertFalse(again.isIncludeCash());
        assertEquals("^DJI", again.getBenchmarkSymbol());
        assertEquals(daysAgo(1), again.getOfxLastImportDate());
        // Update-cash was never set, so its stored default must come back true.
        assertTrue(again.isUpdateCash());
    }
}
