/*
 * Schema step 23 adds a nullable brokerage_id column, up to 36 characters, to
 * portfolio_transactions, then indexes portfolio_id together with brokerage_id.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a brokerage id column to portfolio transactions.
 */
public class BrokerageIdMigration implements Migration {

    @Override
    public Integer getVersion() {
        return 23; // from SyncColumnsMigration 22
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();

        stmts.add("ALTER TABLE portfolio_transactions " +
                "ADD COLUMN brokerage_id VARCHAR( 36 ) DEFAULT NULL");

        // The column must already exist when this statement runs, so the order of the two
        // statements matters. IF NOT EXISTS lets the index statement run again without error.
        stmts.add("CREATE INDEX IF NOT EXISTS portfolio_transactions_brokerage_id_index " +
                "ON portfolio_transactions( portfolio_id, brokerage_id )");

        return stmts;
    }
}
