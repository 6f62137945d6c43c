/*
 * Reads and writes portfolios as PortfolioModel objects. The row mapper fills the shared record
 * fields through readRow, then the portfolio's own columns. getColumnNames and fillColumns add the
 * same five columns, for writes. Each named statement comes from sql(key), which looks up
 * "AccountDao.<key>" in the DAO's properties. Before a portfolio is deleted, its rows in three
 * other tables are removed by its id.
 */
package app.portfolio;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sme.base.Currency;
import com.sme.base.Money;

/**
 * DAO for the portfolios table.
 */
public class AccountDao extends ItemView<PortfolioModel> {
	public AccountDao( Properties inParams, DatabaseStore store ) {
		super( inParams, store );
	}

	@Override
	protected String getTableName() {
		return "portfolios";
	}

	@Override
	protected RowMapper<PortfolioModel> createMapper() {
		// Creating the portfolio through the schema and filling the base fields first lets the
		// five columns below overwrite nothing the base sets.
		return ( rs, rowNum ) -> {
			final PortfolioModel p = getStore().getSchema().createPortfolio();
			readRow( p, rs, rowNum );
			p.setName( rs.getString( "name" ) );
			p.setSymbol( rs.getString( "symbol" ) );
			p.setDescription( rs.getString( "description" ) );
			p.setCurrency( Currency.valueOf( rs.getString( "currency" ) ) );
			p.setCash( new Money( rs.getBigDecimal( "cash" ) ) );
			return p;
		};
	}

	@Override
	protected List<String> getColumnNames() {
		// The base list is extended in place, so the names come after the base columns and super
		// must return a modifiable list.
		final List<String> names = super.getColumnNames();
		names.add( "name" );
		names.add( "symbol" );
		names.add( "description" );
		names.add( "currency" );
		names.add( "cash" );
		return names;
	}

	@Override
	protected Map<String, Object> fillColumns( PortfolioModel p, Map<String, Object> inKeyValues ) {
		super.fillColumns( p, inKeyValues );
		// Text goes through truncate with limits of 256, 32 and 2048 for name, symbol and
		// description.
		inKeyValues.put( "name", truncate( p.getName(), 256 ) );
		inKeyValues.put( "symbol", truncate( p.getSymbol(), 32 ) );
		inKeyValues.put( "description", truncate( p.getDescription(), 2048 ) );
		inKeyValues.put( "currency", p.getCurrency().name() );
		// Cash is stored as a BigDecimal and read back by the mapper as new
		// Money(getBigDecimal("cash")).
		inKeyValues.put( "cash", p.getCash().toBigDecimal() );
		return inKeyValues;
	}

	/**
	 * Whether a portfolio that is not deleted has this name.
	 */
	public boolean exists( String name ) {
		// The statement is looked up as "AccountDao.countByName"; a missing key throws
		// DataAccessException before any query runs.
		return jdbc.queryForInt( sql( "countByName" ), name ) > 0;
	}

	/**
	 * The first portfolio, not deleted, with this symbol; null if there is none.
	 */
	public PortfolioModel findBySymbol( String symbol ) {
		final List<PortfolioModel> list = jdbc.query( sql( "selectBySymbol" ), mapper, symbol );
		// With several matches, the statement's row order decides which portfolio is returned.
		return list.isEmpty() ? null : list.get( 0 );
	}

	/**
	 * Removes the portfolio's holdings, transactions and settings.
	 */
	@Override
	public void beforeDelete( PortfolioModel p ) {
		// All three deletes are keyed by the portfolio's id.
		getStore().getPriceDao().deleteByOwner( p.getId() );
		getStore().getPortfolioTransactionDao().deleteByFolderId( p.getId() );
		getStore().getMarketDao().deleteByOwner( p.getId() );
	}
}
