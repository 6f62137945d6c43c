/*
 * Schema step 22 emits two statements in a fixed order: the dividend DAO's create SQL, then the
 * exchange DAO's. It casts the context to DatabaseStore to reach both DAOs.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the statements provided by the dividend and exchange DAOs.
 */
public class SyncColumnsMigration implements Migration {

    @Override
    public Integer getVersion() {
        return 22;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();
        DatabaseStore store = (DatabaseStore) ctx;
        stmts.add(store.getDividendDao().getCreateSql());
        stmts.add(store.getExchangeDao().getCreateSql());
        return stmts;
    }
}
