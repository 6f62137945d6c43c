/*
 * Schema step 26 emits a single statement: the create SQL from the store's manual history DAO. The
 * context must be the DatabaseStore, or the cast throws.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the statement provided by the manual history DAO.
 */
public class PortfolioSyncMigration implements Migration {

    @Override
    public Integer getVersion() {
        return 26;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();
        ManualHistoryDao dao = ((DatabaseStore) ctx).getManualHistoryDao();
        stmts.add( dao.getCreateSql() );
        return stmts;
    }
}
