/*
 * Opens an H2 file database in a per-test directory through DatabaseStore and checks three things.
 * A new database is created and migrated to schema version 29 with empty tables that every DAO can
 * write to and read back. A database laid out by the bundled schema script keeps its rows through
 * migration. Settings come back with the type they were saved with. The store is kept in a field
 * so that close() can release it after each test.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;

class MigrationTest
{
    @TempDir
    Path dir;

    private DatabaseStore store;

    private String url() {
        return "jdbc:h2:" + dir.resolve("portfolio");
    }

    /**
     * createSchema is passed straight into InitOptions. The migration test passes false so that
     * only the existing tables are migrated.
     */
    private DatabaseStore open(boolean createSchema) {
        store = new DatabaseStore();
        store.initialize(new InitOptions(url(), "sa", "", "h2", createSchema));
        return store;
    }

    @AfterEach
    void close() throws SQLException {
        // Null when a test fails before opening a store.
        if (store != null) {
            store.getDataSource().close();
        }
    }

    @Test
    void newDatabaseIsCreatedAndMigrated() {
        SqlTemplate sql = open(true).getTemplate();
        assertEquals(29, sql.queryForInt("SELECT version FROM schema_version"));
        for (String table : new String[] { "settings", "watchlist_settings", "portfolio_settings",
                "historical_quotes", "historical_dividends", "historical_manuals", "exchanges", "notes" }) {
            // Migration leaves these tables empty on a new database.
            assertEquals(0, sql.queryForInt("SELECT count(*) FROM " + table));
        }

        // every DAO writes its columns into the migrated tables
        DataFactory factory = store.getSchema();
        PortfolioModel portfolio = factory.createPortfolio();
        portfolio.setName("Main");
        store.getAccountDao().save(portfolio);
        Holding holding = factory.createHolding();
        holding.setSymbol("ACME");
        holding.setOwnerId(portfolio.getId());
        store.getPriceDao().save(holding);
        TransactionModel trade = factory.createTransaction();
        trade.setSymbol("ACME");
        trade.setTransactionType(TransactionType2.BUY);
        trade.setFolderId(portfolio.getId());
        store.getPortfolioTransactionDao().save(trade);
        Watchlist watchlist = factory.createWatchlist();
        watchlist.setName("Tech");
        store.getWatchlistDao().save(watchlist);
        // version 19 dropped the unique names
        Watchlist sameName = factory.createWatchlist();
        sameName.setName("Tech");
        // Saving a second watchlist with the same name must not throw.
        store.getWatchlistDao().save(sameName);
        WatchlistItem item = factory.createWatchlistItem();
        item.setSymbol("ACME");
        item.setWatchlistId(watchlist.getId());
        store.getWatchlistItemDao().save(item);
        Alert alert = factory.createAlert();
        alert.setSymbol("ACME");
        store.getAlertDao().save(alert);

        assertEquals("Main", store.getAccountDao().findByUuid(portfolio.getUuid()).getName());
        assertEquals(1, store.getPriceDao().findActiveByOwner(portfolio.getId()).size());
        assertEquals(1, store.getPortfolioTransactionDao().findByFolderId(portfolio.getId()).size());
        assertEquals(1, store.getWatchlistItemDao().findActiveByOwner(watchlist.getId()).size());
        assertEquals("Tech", store.getWatchlistDao().findById(watchlist.getId()).getName());
        assertEquals("ACME", store.getAlertDao().getAll().get(0).getSymbol());
    }

    @Test
    void version17DatabaseKeepsItsRows() throws SQLException {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        try (Connection c = DriverManager.getConnection(url(), "sa", "")) {
            // The raw connection writes the older layout and its rows before any store touches the
            // file.
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:/app/portfolio/sql/h2-schema.sql'");
            // The later rows refer to portfolio 1 and watchlist 1, so they rely on each first row
            // getting id 1.
            insert(c, "INSERT INTO portfolios ( name, symbol ) VALUES ( ?, ? )", "Main", "MAIN");
            insert(c, "INSERT INTO portfolio_items ( portfolio_id, symbol, date_added ) VALUES ( ?, ?, ? )", 1, "ACME", now);
            insert(c, "INSERT INTO portfolio_transactions ( portfolio_id, symbol, name, trans_type, trans_date, shares )"
                    + " VALUES ( ?, ?, ?, ?, ?, ? )", 1, "ACME", "Acme Corp", "BUY", now, 10);
            insert(c, "INSERT INTO watchlists ( name ) VALUES ( ? )", "Tech");
            insert(c, "INSERT INTO watchlist_items ( watchlist_id, symbol, date_added ) VALUES ( ?, ?, ? )", 1, "ACME", now);
            insert(c, "INSERT INTO alerts ( date_added, column, symbol, value ) VALUES ( ?, ?, ?, ? )", now, "last", "ACME", 5);
        }
        // No schema creation here, so reaching version 29 comes from migrating the existing
        // tables.
        open(false);
        assertEquals(29, store.getTemplate().queryForInt("SELECT version FROM schema_version"));

        PortfolioModel portfolio = store.getAccountDao().getAll().get(0);
        assertEquals("Main", portfolio.getName());
        // No uuid was inserted, yet the migrated row has one.
        assertNotNull(portfolio.getUuid());
        assertEquals("ACME", store.getPriceDao().findActiveByOwner(portfolio.getId()).get(0).getSymbol());
        TransactionModel trade = store.getPortfolioTransactionDao().findByFolderId(portfolio.getId()).get(0);
        assertEquals(new Money(10), trade.getShares());
        // The symbol name is read from the name stored on the transaction row.
        assertEquals("Acme Corp", store.getPortfolioTransactionDao().findSymbolName("ACME"));
        Watchlist watchlist = store.getWatchlistDao().getAll().get(0);
        assertEquals("Tech", watchlist.getName());
        assertEquals(1, store.getWatchlistItemDao().findActiveByOwner(watchlist.getId()).size());
        assertEquals(new Money(5), store.getAlertDao().getAll().get(0).getValue());
    }

    @Test
    void settingsAreReadBackWithTheirTypes() {
        open(true);
        PropertyDao settings = store.getSettingDao();
        Date when = new Date(1700000000000L);
        settings.save(new Property<>("text", "first"));
        // The second save under the same name replaces the first, so "second" is read back.
        settings.save(new Property<>("text", "second"));
        settings.save(new Property<>("flag", Boolean.TRUE));
        settings.save(new Property<>("when", when));
        settings.save(new Property<>("list", new String[] { "a", "b" }));
        assertEquals("second", settings.findByName("text", String.class).getValue());
        assertEquals(Boolean.TRUE, settings.findByName("flag", Boolean.class).getValue());
        assertEquals(when, settings.findByName("when", Date.class).getValue());
        assertArrayEquals(new String[] { "a", "b" }, settings.findByName("list", String[].class).getValue());
        // A stored Boolean asked for as a String fails with a type error, not a conversion.
        assertThrows(PropertyTypeException.class, () -> settings.findByName("flag", String.class));
        assertThrows(PropertyNotFoundException.class, () -> settings.findByName("missing", String.class));

        MarketDao portfolioSettings = store.getMarketDao();
        // Owner 7 has no portfolio row; the setting is stored and found by owner id and name.
        portfolioSettings.save(new OwnedProperty<>(7, "PF_INCLUDE_CASH", Boolean.FALSE));
        OwnedProperty<Boolean> owned = portfolioSettings.findByOwnerAndName(7, "PF_INCLUDE_CASH", Boolean.class);
        assertEquals(Boolean.FALSE, owned.getValue());
        assertEquals(7, owned.getOwnerId());
        assertThrows(TypeMismatchException.class,
                () -> portfolioSettings.findByOwnerAndName(7, "PF_INCLUDE_CASH", String.class));
    }

    /**
     * Binds the arguments in order to the 1-based JDBC placeholders, letting the driver map each
     * Java type.
     */
    private static void insert(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        }
    }
}
