/*
 * Schema step 29 fills version 29 in the sequence but returns a new empty list, so it issues no
 * SQL.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder for schema version 29; has no statements.
 */
public class EmptyMigration29 implements Migration {
    @Override
    public Integer getVersion() {
        return 29;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        return new ArrayList<String>();
    }
}
