package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * A table of entities with position, uuid and sync columns: list, find, save and delete.
 */
public abstract class ItemView<E extends Entity> extends TableDao<E> {
	public ItemView( Properties inParams, MigrationContext inContext ) {
		super( inParams, inContext );
	}

	@Override
	protected List<String> getColumnNames() {
		final List<String> names = super.getColumnNames();
		names.add( "pos" );
		names.add( "uuid" );
		names.add( "sync_updated_at" );
		names.add( "sync_deleted_at" );
		names.add( "sync_position_updated_at" );
		names.add( "sync_ignore" );
		return names;
	}

	@Override
	protected Map<String, Object> fillColumns( E e, Map<String, Object> inKeyValues ) {
		inKeyValues.put( "pos", e.getOrder() );
		inKeyValues.put( "uuid", e.getUuid() );
		inKeyValues.put( "sync_updated_at", e.getUpdatedAt() );
		inKeyValues.put( "sync_deleted_at", e.getDeletedAt() );
		inKeyValues.put( "sync_position_updated_at", e.getPositionUpdatedAt() );
		inKeyValues.put( "sync_ignore", e.isSyncIgnored() );
		return inKeyValues;
	}

	/**
	 * Reads id and the columns above into the entity; an SQLException becomes a
	 * DataAccessException.
	 */
	protected void readRow( E e, ResultSet rs, int rowNum ) {
		try {
			e.setId( rs.getLong( "id" ) );
			e.setOrder( rs.getInt( "pos" ) );
			e.setUuid( rs.getString( "uuid" ) );
			e.setUpdatedAt( toDate( rs.getTimestamp( "sync_updated_at" ) ) );
			e.setDeletedAt( toDate( rs.getTimestamp( "sync_deleted_at" ) ) );
			e.setPositionUpdatedAt( toDate( rs.getTimestamp( "sync_position_updated_at" ) ) );
			e.setSyncIgnored( rs.getBoolean( "sync_ignore" ) );
		}
		catch( SQLException x ) {
			throw new DataAccessException( "Cannot read a row of " + table, x );
		}
	}

	protected String getOrderClause() {
		return getOrderBy();
	}

	protected String getOrderBy() {
		return "ORDER BY pos, id";
	}

	/**
	 * Every row that is not soft-deleted, in {@link #getOrderClause()} order.
	 */
	public List<E> getAll() {
		return jdbc.query( "SELECT * FROM " + table + " WHERE sync_deleted_at IS NULL " + getOrderClause(), rowMapper );
	}

	public List<E> listAll() {
		return getAll();
	}

	/**
	 * The row of that id, soft-deleted or not; null if there is none.
	 */
	public E findById( long id ) {
		return first( jdbc.query( "SELECT * FROM " + table + " WHERE id = ?", rowMapper, id ) );
	}

	/**
	 * The row of that uuid, soft-deleted or not; null if there is none.
	 */
	public E findByUuid( String uuid ) {
		return first( jdbc.query( "SELECT * FROM " + table + " WHERE uuid = ?", rowMapper, uuid ) );
	}

	/**
	 * Gives an entity without a uuid a new one, then inserts it when its id is not above 0 and
	 * sets the generated id, otherwise updates the row of its id. Returns the rows written.
	 */
	@SuppressWarnings( "unchecked" )
	public int save( Entity model ) {
		final E e = (E) model;
		if( e.getUuid() == null ) {
			e.setUuid( UUID.randomUUID().toString() );
		}
		final Map<String, Object> values = fillColumns( e, new HashMap<String, Object>() );
		if( e.getId() <= 0 ) {
			e.setId( inserter.insertReturningKey( table, "id", columns, values ) );
			return 1;
		}
		final StringBuilder sets = new StringBuilder();
		final List<Object> args = new ArrayList<Object>();
		for( String c : columns ) {
			sets.append( sets.length() == 0 ? "" : ", " ).append( c ).append( " = ?" );
			args.add( values.get( c ) );
		}
		args.add( e.getId() );
		return jdbc.update( "UPDATE " + table + " SET " + sets + " WHERE id = ?", args.toArray() );
	}

	/**
	 * Soft delete: marks the entity and its row deleted now.
	 */
	public int delete( E e ) {
		e.setDeletedAt( new Date() );
		return jdbc.update( "UPDATE " + table + " SET sync_deleted_at = ? WHERE id = ?", e.getDeletedAt(), e.getId() );
	}

	/**
	 * Removes the row.
	 */
	public int deleteById( long id ) {
		return jdbc.update( "DELETE FROM " + table + " WHERE id = ?", id );
	}

	/**
	 * Runs before a row is removed, to remove what belongs to it.
	 */
	public void beforeDelete( E e ) {
	}

	private E first( List<E> rows ) {
		return rows.isEmpty() ? null : rows.get( 0 );
	}

	private static Date toDate( Timestamp t ) {
		return t == null ? null : new Date( t.getTime() );
	}
}
