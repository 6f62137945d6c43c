/*
 * Schema step 18 returns two statements that add a cached_last column, DECIMAL(24,8) with default
 * 0, first to watchlist_items and then to portfolio_items.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds db columns for cached last price.
 */
public class CachedPriceMigration
        implements Migration {

    @Override
    public Integer getVersion() {
        return 18;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx) {
        ArrayList<String> stmts = new ArrayList<String>();
        // Precision 24 with scale 8 leaves 16 digits before the decimal point.
        stmts.add("ALTER TABLE watchlist_items ADD COLUMN cached_last DECIMAL(24,8) DEFAULT 0");
        stmts.add("ALTER TABLE portfolio_items ADD COLUMN cached_last DECIMAL(24,8) DEFAULT 0");
        return stmts;
    }
}
