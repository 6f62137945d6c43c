/*
 * Stores named, typed values that belong to an owner id, in one table per subclass, keyed by the
 * owner column and a name column. Every statement builds its SQL from getTableName and
 * getKeyColumn. Rows come back through a DaoRowMapper bound to this DAO, so both methods must
 * answer before any row is mapped. save chooses between insert and update by first counting the
 * existing rows for that owner and name.
 */
package app.portfolio;

import java.util.List;
import java.util.Properties;

/**
 * Used by other DAOs to retrieve some basic functionality. Subclasses must
 * supply the {@link #getTableName()} and {@link #getKeyColumn()} calls.
 */
public abstract class AbstractSqlDao extends BaseDao {
	/**
	 * Created in the constructor with this DAO, so it reads the owner id from whichever column
	 * getKeyColumn names.
	 */
	private DaoRowMapper mapper;

	public AbstractSqlDao( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
		mapper = new DaoRowMapper( this );
	}

	public abstract String getTableName();

	/**
	 * Get the owner key column name.
	 */
	public abstract String getKeyColumn();

	public <T> OwnedProperty<T> findByOwnerAndName( long ownerID, String name, Class<T> klass ) {
		try {
			OwnedProperty<T> p =
					jdbc.queryForObject( "SELECT * FROM " + getTableName() + " WHERE " + getKeyColumn() + "=? AND name=?",
							mapper, ownerID, name );
			// check the type. if it's wrong, throw an exception
			// since the caller will need to re-cast.
			if( !p.getValue().getClass().equals( klass ) ) {
				// The class must match exactly, so a stored Integer requested as Number.class is
				// rejected here rather than accepted as a subtype.
				throw new TypeMismatchException( name, klass, p.getValue().getClass() );
			}
			return p;
		}
		catch( DataAccessException e ) {
			// Any DataAccessException from the query is reported to the caller as
			// RecordNotFoundException for this name.
			throw new RecordNotFoundException( name );
		}
	}

	public <T> List<OwnedProperty<?>> findAllByName( String name, Class<T> cz ) {
		try {
			// Matches the name across every owner in the table, not just one.
			return jdbc.query( "SELECT * FROM " + getTableName() + " WHERE name=?", mapper, name );
		}
		catch( DataAccessException e ) {
			throw new RecordNotFoundException( name );
		}
	}

	public int save( OwnedProperty<?> p ) {
		// A count of 0 means there is no row for this owner and name yet, so it inserts; otherwise
		// it updates that row in place.
		if( jdbc.queryForInt( "SELECT count(*) FROM " + getTableName() + " WHERE "
				+ getKeyColumn() + "=? AND name=?", p.getOwnerId(), p.getName() ) == 0 ) {
			return insert( p );
		}
		else {
			return update( p );
		}
	}

	public int insert( OwnedProperty<?> p ) {
		String val = p.getValueString();
		// The value's runtime class name goes into jtype, next to the value's string form.
		String jType = p.getValue().getClass().getName();
		return jdbc.update(
				"INSERT INTO " + getTableName() + " ( " + getKeyColumn() + ", name, jtype, value ) "
						+ "values ( ?, ?, ?, ? )", p.getOwnerId(), p
						.getName(), jType, val );
	}

	public int update( OwnedProperty<?> p ) {
		String val = p.getValueString();
		String jType = p.getValue().getClass().getName();
		return jdbc.update( "UPDATE " + getTableName() + " SET jtype=?, value=? "
						+ "WHERE " + getKeyColumn() + "=? AND name=?", jType, val, p.getOwnerId(), p.getName() );
	}

	public int delete( OwnedProperty<?> p ) {
		return jdbc.update( "DELETE FROM " + getTableName() + " WHERE " + getKeyColumn() + "=? AND name=?", p.getOwnerId(), p.getName() );
	}

	public int deleteByOwner( long ownerID ) {
		// Removes every property of one owner in a single statement and returns the number of rows
		// deleted.
		return jdbc.update( "DELETE FROM " + getTableName() + " WHERE " + getKeyColumn() + "=?", ownerID );
	}
}
