/*
 * Points WatchlistSettingsDaoBase at the watchlist_settings table, keyed by watchlist_id.
 * WatchlistDao calls deleteByOwner on this DAO with the watchlist id before each save.
 */
package app.portfolio;

import java.util.Properties;

public class WatchlistSettingsDao
        extends WatchlistSettingsDaoBase {

    public WatchlistSettingsDao(Properties config, DatabaseStore store) throws DaoException {
        super(config, store);
    }

    @Override
    public String getKeyColumn() {
        return "watchlist_id";
    }

    @Override
    public String getTableName() {
        return "watchlist_settings";
    }
}
