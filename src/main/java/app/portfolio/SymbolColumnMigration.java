/*
 * Schema step 19 builds a long, ordered list of statements. It narrows the symbol columns to 32
 * characters, adds the sync column set to six tables and a cached-price timestamp to the two item
 * tables, and adds a pos column to transactions. It then drops the unique constraints on the
 * watchlist and portfolio name columns if the database reports them, and adds exchange, provider
 * and name columns to the item tables. The constraint names are read from information_schema while
 * the list is built, so this step queries the live database before any of its statements run.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Change symbol column on portfolio + watchlist items to 32 characters, and
 * provide uuid fields.
 */
public class SymbolColumnMigration
        implements Migration {

    @Override
    public Integer getVersion() {
        return 19;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx) {
        ArrayList<String> stmts = new ArrayList<String>();

        // NOT NULL requires every existing symbol to be non-null and to fit in 32 characters;
        // otherwise the statement fails.
        stmts.add("ALTER TABLE ALERTS ALTER COLUMN symbol VARCHAR( 32 ) NOT NULL");
        stmts.add("ALTER TABLE PORTFOLIO_ITEMS ALTER COLUMN symbol VARCHAR( 32 ) NOT NULL");
        stmts.add("ALTER TABLE PORTFOLIO_TRANSACTIONS ALTER COLUMN symbol VARCHAR( 32 ) NOT NULL");
        stmts.add("ALTER TABLE WATCHLIST_ITEMS ALTER COLUMN symbol VARCHAR( 32 ) NOT NULL");
        stmts.add("ALTER TABLE PORTFOLIO_TRANSACTIONS ALTER COLUMN name VARCHAR( 256 )");

        // Each addSyncColumns call appends seven statements, so the six calls add 42. The two
        // cached-price calls add one statement each.
        addSyncColumns(stmts, "watchlists");
        addSyncColumns(stmts, "watchlist_items");
        addCachedPriceSyncColumn(stmts, "watchlist_items");
        addSyncColumns(stmts, "portfolios");
        addSyncColumns(stmts, "portfolio_items");
        addCachedPriceSyncColumn(stmts, "portfolio_items");
        addSyncColumns(stmts, "portfolio_transactions");
        addSyncColumns(stmts, "alerts");

        // The default 0 gives existing transactions a value, which NOT NULL requires.
        stmts.add("ALTER TABLE portfolio_transactions ADD pos INTEGER NOT NULL DEFAULT 0");

        String watchlistsName = null, portfoliosName = null;

        // look up the unique constraints on the name columns so they can be dropped
        try {
            // A DataAccessException is swallowed and leaves the name null, so no drop statement is
            // added for watchlists.
            watchlistsName = ctx.getTemplate().queryForObject(
                "SELECT constraint_name FROM information_schema.constraints WHERE table_name = 'WATCHLISTS' AND constraint_type = 'UNIQUE' AND column_list = 'NAME'", new StringRowMapper());
        } catch (DataAccessException dax) {}

        // Blank names are skipped, and the name is trimmed before it goes into the statement.
        if ( watchlistsName != null && watchlistsName.trim().length() > 0 ) {
           stmts.add("ALTER TABLE watchlists DROP CONSTRAINT IF EXISTS " + watchlistsName.trim());
        }

        try {
            portfoliosName = ctx.getTemplate().queryForObject(
                 "SELECT constraint_name FROM information_schema.constraints WHERE table_name = 'PORTFOLIOS' AND constraint_type = 'UNIQUE' AND column_list = 'NAME'", new StringRowMapper());
        } catch (DataAccessException dax) {}

        if ( portfoliosName != null && portfoliosName.trim().length() > 0 ) {
            stmts.add("ALTER TABLE portfolios DROP CONSTRAINT IF EXISTS " + portfoliosName);
        }

        // add name, provider, exchange columns on watchlist and portfolio items
        stmts.add("ALTER TABLE watchlist_items ADD exchange VARCHAR( 24 ) DEFAULT NULL");
        stmts.add("ALTER TABLE watchlist_items ADD provider VARCHAR( 8 ) DEFAULT 'NONE'");
        stmts.add("ALTER TABLE watchlist_items ADD name VARCHAR( 256 ) DEFAULT NULL");

        // The portfolio item columns mirror the watchlist item ones: exchange 24 characters,
        // provider 8 with default NONE, name 256. ExchangeWidenMigration later widens exchange to
        // 64.
        stmts.add("ALTER TABLE portfolio_items ADD exchange VARCHAR( 24 ) DEFAULT NULL");
        stmts.add("ALTER TABLE portfolio_items ADD provider VARCHAR( 8 ) DEFAULT 'NONE'");
        stmts.add("ALTER TABLE portfolio_items ADD name VARCHAR( 256 ) DEFAULT NULL");

        return stmts;
    }

    protected void addSyncColumns(ArrayList<String> stmts, String name) {
        // The unique constraint is added while every uuid is still NULL, which a unique constraint
        // permits. The final UPDATE then gives each existing row its own RANDOM_UUID() value.
        stmts.add("ALTER TABLE " + name + " ADD uuid VARCHAR( 36 )");
        stmts.add("ALTER TABLE " + name + " ADD CONSTRAINT " + name + "_unique_uuid UNIQUE( uuid )");
        stmts.add("ALTER TABLE " + name + " ADD sync_updated_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP");
        stmts.add("ALTER TABLE " + name + " ADD sync_deleted_at TIMESTAMP DEFAULT NULL");
        stmts.add("ALTER TABLE " + name + " ADD sync_position_updated_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP");
        stmts.add("ALTER TABLE " + name + " ADD sync_ignore BOOLEAN DEFAULT FALSE");

        stmts.add("UPDATE " + name + " SET uuid = RANDOM_UUID()");
    }

    protected void addCachedPriceSyncColumn(ArrayList<String> stmts, String name) {
        // Only watchlist_items and portfolio_items receive this column, as the calls above show.
        stmts.add("ALTER TABLE " + name + " ADD sync_cachedprice_updated_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP");
    }
}
