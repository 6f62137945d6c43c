/*
 * Schema step 27 builds one CREATE INDEX IF NOT EXISTS statement on quote_date for each table name
 * the indicator DAO reports. Each index is named after its table with a _dateindex suffix.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Add indicator table indexes for date.
 */
public class DateIndexMigration implements Migration {
    @Override
    public Integer getVersion() {
        return 27;
    }

    @Override
    public List<String> getStatements(MigrationContext ctx ) {
        List<String> stmts = new ArrayList<String>();
        // The context is cast to DatabaseStore, so any other MigrationContext throws
        // ClassCastException here.
        DatabaseStore ds = (DatabaseStore)ctx;
        IndicatorDao ind = ds.getIndicatorDao();

        for ( String tn : ind.getTableNames() ) {
            // For a table t1 this gives CREATE INDEX IF NOT EXISTS t1_dateindex ON t1( quote_date
            // ). An empty name list gives an empty statement list.
            stmts.add( "CREATE INDEX IF NOT EXISTS " + tn +
                    "_dateindex ON " + tn + "( quote_date )" ) ;
        }
        return stmts;
    }
}
