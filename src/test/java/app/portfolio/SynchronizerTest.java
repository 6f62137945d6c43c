/*
 * Fills one data folder with a portfolio of three entries, a watchlist with one item and one
 * alert. It turns that folder into a JSON string through Synchronizer's codec, then syncs the
 * string into a second folder that already holds a portfolio of its own. Afterwards the second
 * folder must hold only the backed-up portfolio, with the same cash, shares and entries, the same
 * watchlist item and the same alert. It must also serialize back to the identical string.
 */
package app.portfolio;

import static app.portfolio.PortfolioModelTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;

/**
 * A backup of one data folder restored into another.
 */
class SynchronizerTest
{
    @TempDir
    Path from;

    @TempDir
    Path to;

    @Test
    void backupRestoresPortfoliosWatchlistsAndAlerts() throws Exception {
        DatabaseStore source = open(from);
        PortfolioModel portfolio = newPortfolio(source, "Main");
        // Read against the assertions, the helpers take days back, shares and price: 5000 in, 100
        // ACME bought at 10 and 40 sold at 12 leave 5000 − 1000 + 480 = 4480 cash and 60 shares.
        portfolio.applyTransaction(cash(source, TransactionType2.CASH_IN, "", 30, 5000));
        portfolio.applyTransaction(entry(source, TransactionType2.BUY, "ACME", 20, 100, 10));
        portfolio.applyTransaction(entry(source, TransactionType2.SELL, "ACME", 10, 40, 12));

        Watchlist list = source.getSchema().createWatchlist();
        list.setName("Tech");
        source.getWatchlistDao().save(list);
        WatchlistItem item = source.getSchema().createWatchlistItem();
        item.setSymbol("ACME");
        item.setWatchStart(new Money(11));
        // The item points at its list by the id read after the list has been saved.
        item.setWatchlistId(list.getId());
        source.getWatchlistItemDao().save(item);

        Alert alert = source.getSchema().createAlert();
        alert.setSymbol("ACME");
        alert.setColumn("last");
        alert.setComparison(">");
        alert.setValue(new Money(15));
        source.getAlertDao().save(alert);

        Synchronizer backup = new Synchronizer();
        backup.setDataStore(source);
        String json = backup.getCodec().serialize();
        // The source is closed before the second folder is opened, so only the string carries the
        // data across.
        source.getDataSource().close();

        DatabaseStore target = open(to);
        // This extra portfolio must be gone after the sync, as the count of one below shows.
        newPortfolio(target, "Old");
        Synchronizer restore = new Synchronizer();
        restore.setDataStore(target);
        restore.sync(json);

        List<PortfolioModel> portfolios = target.getAccountDao().getAll();
        assertEquals(1, portfolios.size());
        PortfolioModel restored = portfolios.get(0);
        // Cash and holdings are read only after rebuild, from the three restored entries.
        restored.rebuild();
        assertEquals("Main", restored.getName());
        money(4480, restored.getCash());
        money(60, restored.getHoldingsForSymbol("ACME").get(0).getShares());
        assertEquals(3, restored.getLotManager().getTransactions().size());

        Watchlist restoredList = target.getWatchlistDao().getAll().get(0);
        assertEquals("Tech", restoredList.getName());
        WatchlistItem restoredItem = target.getWatchlistItemDao().findActiveByOwner(restoredList.getId()).get(0);
        assertEquals("ACME", restoredItem.getSymbol());
        money(11, restoredItem.getWatchStart());

        Alert restoredAlert = target.getAlertDao().getAll().get(0);
        assertEquals(">", restoredAlert.getComparison());
        money(15, restoredAlert.getValue());

        // a second backup of the restored folder reads the same
        Synchronizer again = new Synchronizer();
        again.setDataStore(target);
        assertEquals(json, again.getCodec().serialize());
        target.getDataSource().close();
    }
}
