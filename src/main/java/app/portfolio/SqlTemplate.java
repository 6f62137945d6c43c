package app.portfolio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Plain JDBC over the data source, one connection per call. Values are bound as parameters, a
 * java.util.Date as a Timestamp. Every SQLException becomes a DataAccessException.
 */
public class SqlTemplate {
	private final DataSource dataSource;

	public SqlTemplate( DataSource dataSource ) {
		this.dataSource = dataSource;
	}

	/**
	 * The one row the query gives; no row or more than one is a DataAccessException.
	 */
	@SuppressWarnings( "unchecked" )
	public <T> T queryForObject( String sql, RowMapper<?> mapper, Object... args ) {
		final List<Object> rows = query( sql, mapper, args );
		if( rows.size() != 1 ) {
			throw new DataAccessException( "Expected one row, got " + rows.size() + ": " + sql );
		}
		return (T) rows.get( 0 );
	}

	@SuppressWarnings( "unchecked" )
	public <T> List<T> query( String sql, RowMapper<?> mapper, Object... args ) {
		try( Connection c = dataSource.getConnection(); PreparedStatement ps = prepare( c, sql, args );
				ResultSet rs = ps.executeQuery() ) {
			final List<T> rows = new ArrayList<T>();
			while( rs.next() ) {
				rows.add( (T) mapper.mapRowObject( rs, rows.size() ) );
			}
			return rows;
		}
		catch( SQLException e ) {
			throw new DataAccessException( "Query failed: " + sql, e );
		}
	}

	/**
	 * The first column of the one row; SQL NULL gives 0.
	 */
	public int queryForInt( String sql, Object... args ) {
		final Number n = queryForObject( sql, ( rs, i ) -> (Number) rs.getObject( 1 ), args );
		return n == null ? 0 : n.intValue();
	}

	/**
	 * The first column of the one row; SQL NULL gives null.
	 */
	public Date queryForDate( String sql, Object... args ) {
		final Timestamp t = queryForObject( sql, ( rs, i ) -> rs.getTimestamp( 1 ), args );
		return t == null ? null : new Date( t.getTime() );
	}

	public int update( String sql, Object... args ) {
		try( Connection c = dataSource.getConnection(); PreparedStatement ps = prepare( c, sql, args ) ) {
			return ps.executeUpdate();
		}
		catch( SQLException e ) {
			throw new DataAccessException( "Update failed: " + sql, e );
		}
	}

	public void execute( String sql ) {
		try( Connection c = dataSource.getConnection(); Statement st = c.createStatement() ) {
			st.execute( sql );
		}
		catch( SQLException e ) {
			throw new DataAccessException( "Statement failed: " + sql, e );
		}
	}

	/**
	 * Inserts one row of the named columns, values taken from the map, and returns the generated
	 * key.
	 */
	public long insertReturningKey( String table, String keyCol, List<String> cols, Map<String, Object> values ) {
		final StringBuilder names = new StringBuilder();
		final StringBuilder marks = new StringBuilder();
		final Object[] args = new Object[cols.size()];
		for( int i = 0; i < args.length; i++ ) {
			names.append( i == 0 ? "" : ", " ).append( cols.get( i ) );
			marks.append( i == 0 ? "?" : ", ?" );
			args[i] = values.get( cols.get( i ) );
		}
		final String sql = "INSERT INTO " + table + " ( " + names + " ) VALUES ( " + marks + " )";
		try( Connection c = dataSource.getConnection();
				PreparedStatement ps = bind( c.prepareStatement( sql, new String[] { keyCol } ), args ) ) {
			ps.executeUpdate();
			try( ResultSet keys = ps.getGeneratedKeys() ) {
				if( !keys.next() ) {
					throw new DataAccessException( "No key generated: " + sql );
				}
				return keys.getLong( 1 );
			}
		}
		catch( SQLException e ) {
			throw new DataAccessException( "Insert failed: " + sql, e );
		}
	}

	private static PreparedStatement prepare( Connection c, String sql, Object[] args ) throws SQLException {
		return bind( c.prepareStatement( sql ), args );
	}

	private static PreparedStatement bind( PreparedStatement ps, Object[] args ) throws SQLException {
		for( int i = 0; i < args.length; i++ ) {
			if( args[i] instanceof Date && !( args[i] instanceof Timestamp ) ) {
				ps.setTimestamp( i + 1, new Timestamp( ( (Date) args[i] ).getTime() ) );
			}
			else {
				ps.setObject( i + 1, args[i] );
			}
		}
		return ps;
	}
}
