/*
 * Schema step 24 widens portfolio_transactions.brokerage_id from the 36 characters set in step 23
 * to 64, using one ALTER COLUMN statement and ignoring the context.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Widens the brokerage id column to 64 char.
 */
public class BrokerageIdWidenMigration implements Migration {

    @Override
    public Integer getVersion() {
        return 24; // from BrokerageIdMigration 23
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();

        // Widening keeps every stored value, because each one already fits in 36 characters.
        stmts.add("ALTER TABLE portfolio_transactions " +
            "ALTER COLUMN brokerage_id VARCHAR( 64 )");

        return stmts;
    }
}
