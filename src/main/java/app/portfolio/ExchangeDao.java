package app.portfolio;

import java.util.Properties;

/**
 * DAO for the exchanges table; only its create statement is used.
 */
public class ExchangeDao extends BaseDao {
	public ExchangeDao( Properties inParams, MigrationContext inContext ) {
		super( inParams, inContext );
	}
}
