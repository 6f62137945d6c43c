package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder for schema version 25; has no statements.
 */
public class EmptyMigration25 implements Migration {
    @Override
    public Integer getVersion() {
        // Adds no statements; it only carries version 25.
        return 25; // from BrokerageIdWidenMigration 24
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        return new ArrayList<String>();
    }
}
