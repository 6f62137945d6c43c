package app.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the pooled data source, loads the dialect's SQL, builds the DAOs and migrations, creates
 * the initial schema and brings the stored schema_version up to the latest version.
 */
public abstract class MigrationContext {
	private final static Logger LOG = LoggerFactory.getLogger( MigrationContext.class );

	protected DataSource dataSource;

	private SqlTemplate template;

	private String dialect;

	private List<Migration> migrations;

	/**
	 * A dialect without its /app/portfolio/sql/&lt;dialect&gt;.properties is an IOException, and so
	 * is a DAO that cannot be built. Nothing is read from the database here.
	 */
	public void initialize( InitOptions inOpt ) throws IOException {
		final BasicDataSource pool = new BasicDataSource();
		pool.setUrl( inOpt.getUrl() );
		pool.setUsername( inOpt.getUser() );
		pool.setPassword( inOpt.getPassword() );
		dataSource = pool;
		template = new SqlTemplate( pool );
		dialect = inOpt.getDialect();
		final Properties props = new Properties();
		try( InputStream in = open( dialect + ".properties" ) ) {
			props.load( in );
		}
		try {
			createDaos( props );
		}
		catch( DaoException e ) {
			throw new IOException( "Could not create the DAOs", e );
		}
		migrations = createMigrations( props );
	}

	public abstract List<BaseDao> createDaos( Properties inConfig ) throws DaoException;

	public abstract List<Migration> createMigrations( Properties inConfig );

	public abstract int getSchemaVersion();

	public abstract int getLatestVersion();

	public abstract DataFactory getSchema();

	public DataFactory getFactory() {
		return getSchema();
	}

	public SqlTemplate getTemplate() {
		return template;
	}

	/**
	 * Runs &lt;dialect&gt;-schema.sql, the schema at version 17 with its schema_version row, on a
	 * new database. Statements end with a semicolon at the end of a line.
	 */
	public void createInitialSchema() throws IOException {
		final String script;
		try( InputStream in = open( dialect + "-schema.sql" ) ) {
			script = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		}
		for( String stmt : script.replaceAll( "(?m)^\\s*--.*$", "" ).split( ";\\s*(\\r?\\n|$)" ) ) {
			if( !stmt.isBlank() ) {
				template.execute( stmt );
			}
		}
	}

	/**
	 * Runs, in list order, every migration above the stored version and stores its version after
	 * it. H2 commits each DDL statement, so a failed migration leaves the database partly
	 * migrated at the last stored version; the DataAccessException says which statement failed.
	 */
	public void runMigrations() {
		int version = template.queryForInt( "SELECT version FROM schema_version" );
		if( version > getSchemaVersion() ) {
			throw new DataAccessException( "Database schema " + version + " is newer than this program's "
					+ getSchemaVersion() );
		}
		for( Migration m : migrations ) {
			if( m.getVersion() <= version ) {
				continue;
			}
			LOG.info( "Migrating database from version {} to {}.", version, m.getVersion() );
			final List<String> stmts = m.getStatements( this );
			for( int i = 0; i < stmts.size(); i++ ) {
				try {
					template.execute( stmts.get( i ) );
				}
				catch( DataAccessException e ) {
					throw new DataAccessException( "Migration to version " + m.getVersion() + " failed at statement "
							+ ( i + 1 ) + " of " + stmts.size() + "; the database is left partly migrated", e );
				}
			}
			version = m.getVersion();
			template.update( "UPDATE schema_version SET version = ?", version );
		}
		if( version != getLatestVersion() ) {
			throw new DataAccessException( "Database schema ended at " + version + ", not " + getLatestVersion() );
		}
	}

	private static InputStream open( String name ) throws IOException {
		final InputStream in = MigrationContext.class.getResourceAsStream( "/app/portfolio/sql/" + name );
		if( in == null ) {
			throw new IOException( "No resource /app/portfolio/sql/" + name );
		}
		return in;
	}
}
