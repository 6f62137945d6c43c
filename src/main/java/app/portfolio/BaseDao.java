package app.portfolio;

import java.util.Properties;

/**
 * Base of the DAOs: the SQL helper and the dialect's statements, looked up under
 * "&lt;DaoClassSimpleName&gt;.&lt;key&gt;". A constructor must not touch the database, which is not
 * migrated yet.
 */
public abstract class BaseDao {
	private final Properties queries;

	private final MigrationContext context;

	protected SqlTemplate jdbc;

	protected SqlTemplate template;

	public BaseDao( Properties inParams, MigrationContext inContext ) {
		queries = inParams;
		context = inContext;
		jdbc = template = inContext.getTemplate();
	}

	public DatabaseStore getStore() {
		return (DatabaseStore) context;
	}

	/**
	 * The statement of this DAO under the given key; a missing key is a DataAccessException.
	 */
	protected String sql( String key ) {
		final String name = getClass().getSimpleName() + "." + key;
		final String s = queries.getProperty( name );
		if( s == null ) {
			throw new DataAccessException( "No SQL for " + name );
		}
		return s;
	}

	protected String getQuery( String key ) {
		return sql( key );
	}

	/**
	 * The statement that creates this DAO's table, for the migration that adds it.
	 */
	public String getCreateSql() {
		return sql( "create" );
	}
}
