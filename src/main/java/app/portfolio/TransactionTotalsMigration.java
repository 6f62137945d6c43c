/*
 * Schema step 21 adds total and fees columns to portfolio_transactions as DECIMAL(24,8) NOT NULL
 * with default 0.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Add total + fees columns to portfolio transactions.
 */
public class TransactionTotalsMigration implements Migration {

    @Override
    public Integer getVersion() {
        return 21; // from 20 ExchangeWidenMigration
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();

        // The default 0 lets NOT NULL apply to rows that already exist. PortfolioTransactionDao
        // fills these columns from getTotal and getFees.
        stmts.add("ALTER TABLE portfolio_transactions ADD COLUMN total DECIMAL(24,8) DEFAULT 0 NOT NULL");
        stmts.add("ALTER TABLE portfolio_transactions ADD COLUMN fees DECIMAL(24,8) DEFAULT 0 NOT NULL");

        return stmts;
    }
}
