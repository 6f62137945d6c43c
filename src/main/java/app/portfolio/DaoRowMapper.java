/*
 * PropertyMapper hook that wraps each decoded name and value in an OwnedProperty, reading the
 * owner id from the column that the owning AbstractSqlDao names.
 */
package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Generates {@link OwnedProperty} objects (children).
 */
public class DaoRowMapper extends PropertyMapper {
	final AbstractSqlDao dao;

	protected DaoRowMapper( AbstractSqlDao dao ) {
		this.dao = dao;
	}

	protected <E> OwnedProperty<E> mapRow( String inName, E inValue, ResultSet inRS ) throws SQLException {
		// The column name is taken from the DAO for every row.
		final int ownerID = inRS.getInt( dao.getKeyColumn() );
		return new OwnedProperty<E>( ownerID, inName, inValue );
	}

	@Override
	protected Property createEntity( String inName, Object inValue, ResultSet inRS ) throws SQLException {
		return mapRow( inName, inValue, inRS );
	}
}
