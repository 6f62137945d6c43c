/*
 * Maps WatchlistItem objects to watchlist_items through ProviderBackedDao, linking each row to its
 * watchlist through the watchlist_id owner column. It adds two columns, watchstart and important,
 * to the inherited list. fillColumns writes them and WatchlistItemMapper reads them back.
 */
package app.portfolio;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WatchlistItemDao
        extends ProviderBackedDao<WatchlistItem> {

    public WatchlistItemDao(Properties config, DatabaseStore store) throws DaoException {
        super(config, store);
    }

    @Override
    protected String getOwnerColumn() {
        return "watchlist_id";
    }

    @Override
    protected String getTableName() {
        return  "watchlist_items";
    }

    @Override
    protected RowMapper<WatchlistItem> createMapper() {
        return new WatchlistItemMapper(this);
    }

    //------------------------------------------------------------------------
    // database operations
    //------------------------------------------------------------------------

    @Override
    protected List<String> getColumnNames() {
        // The inherited list is extended in place. The names added must match the keys put into
        // the map in fillColumns.
        List<String> names = super.getColumnNames();
        names.add("watchstart");
        names.add("important");
        return names;
    }

    @Override
    protected Map<String, Object> fillColumns(WatchlistItem item, Map<String, Object> m) {
        super.fillColumns(item, m);
        // toBigDecimal is called on getWatchStart directly, so it must return a non-null Money.
        m.put("watchstart", item.getWatchStart().toBigDecimal());
        m.put("important", item.getImportant());
        return m;
    }
}
