package app.portfolio;

import java.util.Properties;

/**
 * Base of the watchlist settings DAO.
 */
public abstract class WatchlistSettingsDaoBase extends AbstractSqlDao {
	public WatchlistSettingsDaoBase( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
	}
}
