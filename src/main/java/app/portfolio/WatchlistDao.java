/*
 * Persists Watchlist rows in the watchlists table on top of WatchlistDaoBase. Both save and
 * saveWatchlist first delete the watchlist's settings and item rows by its id, then save the
 * watchlist itself.
 */
package app.portfolio;

import java.util.Properties;

public class WatchlistDao
        extends WatchlistDaoBase {

    public WatchlistDao(Properties config, DatabaseStore store) throws DaoException {
        super(config, store);
    }

    @Override
    protected String getTableName() {
        return "watchlists";
    }

    @Override
    protected RowMapper<Watchlist> createMapper() {
        return new WatchlistMapper(this);
    }

    //------------------------------------------------------------------------
    // save (insert/update)
    //------------------------------------------------------------------------

    /**
     * Deletes the rows belonging to the watchlist before saving it.
     */
    public int saveWatchlist(Watchlist folder) {
        // Settings are deleted first, then items, then the base save runs. Afterwards the
        // watchlist has no settings or item rows until they are written again.
        getStore().getWatchlistSettingsDao().deleteByOwner( folder.getId() );
        getStore().getWatchlistItemDao().deleteByOwner( folder.getId() );
        return super.save( folder );
    }

    @Override
    public int save(Entity model) {
        // Routing the generic save through saveWatchlist means the deletes happen on every save
        // path. Passing anything other than a Watchlist throws ClassCastException.
        return saveWatchlist((Watchlist)model);
    }
}
