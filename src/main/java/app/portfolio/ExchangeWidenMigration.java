package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Widens the exchange column on watchlist and portfolio items to 64 characters.
 */
public class ExchangeWidenMigration implements Migration {

    @Override
    public Integer getVersion() {
        // Builds on the exchange column added in version 19.
        return 20; // from 19 SymbolColumnMigration
    }

    @Override
    public List<String> getStatements( MigrationContext ctx ) {
        ArrayList<String> stmts = new ArrayList<String>();

        // Widens exchange from 24 to 64 characters; existing values are kept.
        stmts.add( "ALTER TABLE WATCHLIST_ITEMS ALTER COLUMN exchange VARCHAR( 64 )" );
        stmts.add( "ALTER TABLE PORTFOLIO_ITEMS ALTER COLUMN exchange VARCHAR( 64 )" );

        return stmts;
    }
}
