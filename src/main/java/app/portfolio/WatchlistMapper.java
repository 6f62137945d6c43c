package app.portfolio;

import java.sql.ResultSet;

public class WatchlistMapper implements RowMapper {

    final WatchlistDao dao;

    protected WatchlistMapper(WatchlistDao dao) {
        this.dao = dao;
    }

    /**
     * The columns are read through the DAO's readRow, which adds the name to the base columns.
     */
    public Watchlist mapRow(ResultSet rs, int idx) {
        Schema schema = dao.getStore().getSchema();
        Watchlist wl = schema.createWatchlist();
        dao.readRow(wl, rs, idx);
        return wl;
    }

    @Override
    public Object mapRowObject(ResultSet rs, int idx) {
        return mapRow(rs, idx);
    }
}
