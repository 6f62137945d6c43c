/*
 * Reads and writes dividend records in historical_dividends. Writes go through
 * fillDividendColumns, which needs a Dividend, while rows come back through DividendRowMapper as
 * plain Distribution objects. Lookups use named queries from getQuery, taking the symbol and,
 * where needed, a date as parameters.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DividendDao extends TableDao<Distribution> {
	/**
	 * Initialize the DAO with the db, required for JDBC operations.
	 */
	public DividendDao( Properties inParams, MigrationContext s ) throws DaoException {
		super( inParams, s );
	}

	@Override
	protected String getTableName() {
		return "historical_dividends";
	}

	@Override
	protected List<String> getColumnNames() {
		// Built fresh rather than from super, so only these six columns are written; addDividend
		// gets id back as the generated key.
		final List<String> c = new ArrayList<String>();
		c.add( "symbol" );
		c.add( "quote_date" );
		c.add( "provider" );
		c.add( "dividend" );
		c.add( "payable_date" );
		c.add( "last_verified_at" );
		return c;
	}

	@Override
	protected Map<String, Object> fillColumns( Distribution b, Map<String, Object> h ) {
		// Casts to Dividend, so passing any other Distribution throws ClassCastException.
		return fillDividendColumns( (Dividend) b, h );
	}

	protected Map<String, Object> fillDividendColumns( Dividend b, Map<String, Object> h ) {
		h.put( "symbol", b.getSymbol() );
		h.put( "quote_date", b.getQuoteDate() );
		// Stored as the enum name, which DividendRowMapper turns back into the constant with
		// valueOf.
		h.put( "provider", b.getProvider().name() );
		h.put( "dividend", b.getDividend().getAmount() );
		h.put( "payable_date", b.getPayableDate() );
		h.put( "last_verified_at", b.getLastVerifiedAt() );
		return h;
	}

	@Override
	protected RowMapper<Distribution> createRowMapper() {
		return new DividendRowMapper( this );
	}

	public long addDividend( Dividend d ) {
		final HashMap<String, Object> p = new HashMap<String, Object>();
		fillDividendColumns( d, p );
		// Inserts the row and returns the value generated for the id column.
		return inserter.insertReturningKey( table, "id", columns, p );
	}

	public List<Distribution> findBySymbol( String inSymbol ) {
		return jdbc.query( getQuery( "selectBySymbol" ), rowMapper, inSymbol );
	}

	public int deleteBySymbol( String inSymbol ) {
		return jdbc.update( getQuery( "deleteBySymbol" ), inSymbol );
	}

	public Date findLatestDateBySymbol( String inSymbol ) {
		return jdbc.queryForDate( getQuery( "selectMaxDateBySymbol" ), inSymbol );
	}

	/**
	 * Get the dividend for the given symbol and date. Returns null if the
	 * record was not found.
	 */
	public Distribution findBySymbolAndDate( String inSymbol, Date d ) {
		try {
			// Any DataAccessException from the query becomes a null result.
			return jdbc.queryForObject( getQuery( "selectBySymbolAndDate" ), rowMapper, inSymbol, d );
		}
		catch( final DataAccessException e ) {
			return null;
		}
	}

	/**
	 * Find all dividends of the given symbol since the given date.
	 */
	public List<Distribution> findBySymbolAfterDate( String inSymbol, Date inDate ) {
		// Rows are matched by symbol with the date as the second parameter of the named query.
		return jdbc.query( getQuery( "selectBySymbolAfterDate" ), rowMapper, inSymbol, inDate );
	}
}
