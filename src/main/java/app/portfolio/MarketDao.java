package app.portfolio;

import java.util.Properties;

/**
 * DAO for the settings of each portfolio (portfolio_settings).
 */
public class MarketDao extends AbstractSqlDao {
	public MarketDao( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
	}

	@Override
	public String getTableName() {
		return "portfolio_settings";
	}

	@Override
	public String getKeyColumn() {
		return "portfolio_id";
	}
}
