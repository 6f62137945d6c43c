/*
 * Schema step 28 emits a single statement, the note DAO's create SQL, which it reaches by casting
 * the context to DatabaseStore. Any other context type throws ClassCastException.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the statement provided by the note DAO.
 */
public class SyncMigration implements Migration {
    @Override
    public Integer getVersion() {
        return 28;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();
        DatabaseStore ds = (DatabaseStore)ctx;
        NoteDao dao = ds.getNoteDao();
        stmts.add( dao.getCreateSql() );

        return stmts;
    }
}
