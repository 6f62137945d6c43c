/*
 * Builds a WatchlistItem from one row. The store's schema creates the object, the DAO's readRow
 * fills the inherited columns, and this mapper reads the two columns WatchlistItemDao adds.
 */
package app.portfolio;

import com.sme.base.Money;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WatchlistItemMapper implements RowMapper {

    final WatchlistItemDao dao;

    protected WatchlistItemMapper(WatchlistItemDao dao) {
        this.dao = dao;
    }

    public WatchlistItem mapRow(ResultSet rs, int idx) throws SQLException {
        Schema schema = dao.getStore().getSchema();

        WatchlistItem it = schema.createWatchlistItem();
        dao.readRow(it, rs, idx);

        it.setWatchStart(new Money(rs.getBigDecimal("watchstart")));
        // important is read with getInt, so a NULL column becomes 0.
        it.setImportant(rs.getInt("important"));
        return it;
    }

    @Override
    public Object mapRowObject(ResultSet rs, int idx) throws SQLException {
        return mapRow(rs, idx);
    }
}
