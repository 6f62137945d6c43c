/*
 * Maps holdings to and from the portfolio_items table, where rows belong to a portfolio through
 * portfolio_id, and adds five lot columns to the base DAO's columns. For writes, fillColumns
 * stores the amounts as BigDecimal and the currency and side as enum names. For reads, the mapper
 * from createMapper asks the schema for a new Holding and fills it through readRow, which reverses
 * those conversions.
 */
package app.portfolio;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sme.base.Currency;
import com.sme.base.Money;

/**
 * DAO for the holdings of the portfolios (portfolio_items): the item columns and the lot
 * (shares, cost per unit, purchase date, currency, side).
 */
public class PriceDao extends ProviderBackedDao<Holding> {
	public PriceDao( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
	}

	@Override
	protected String getOwnerColumn() {
		return "portfolio_id";
	}

	@Override
	protected String getTableName() {
		return "portfolio_items";
	}

	@Override
	protected RowMapper<Holding> createMapper() {
		return ( rs, rowNum ) -> {
			final Holding h = getStore().getSchema().createHolding();
			readRow( h, rs, rowNum );
			return h;
		};
	}

	@Override
	protected List<String> getColumnNames() {
		// The five lot columns are appended to the list the base returns, so the base's columns
		// come first and these follow.
		final List<String> names = super.getColumnNames();
		names.add( "shares" );
		names.add( "price" );
		names.add( "purchase_date" );
		names.add( "currency" );
		names.add( "side" );
		return names;
	}

	@Override
	protected Map<String, Object> fillColumns( Holding h, Map<String, Object> inKeyValues ) {
		super.fillColumns( h, inKeyValues );
		// Each getter's result is dereferenced, so a holding with null shares, price, currency or
		// side fails here; only purchase_date may be null.
		inKeyValues.put( "shares", h.getShares().toBigDecimal() );
		inKeyValues.put( "price", h.getPrice().toBigDecimal() );
		inKeyValues.put( "purchase_date", h.getPurchaseDate() );
		inKeyValues.put( "currency", h.getCurrency().name() );
		inKeyValues.put( "side", h.getSide().name() );
		return inKeyValues;
	}

	@Override
	protected void readRow( Holding h, ResultSet rs, int i ) {
		super.readRow( h, rs, i );
		try {
			h.setShares( new Money( rs.getBigDecimal( "shares" ) ) );
			h.setPrice( new Money( rs.getBigDecimal( "price" ) ) );
			Timestamp purchased = rs.getTimestamp( "purchase_date" );
			// A null timestamp stays null; any other value becomes a plain java.util.Date with the
			// same milliseconds, not the Timestamp subclass.
			h.setPurchaseDate( purchased == null ? null : new java.util.Date( purchased.getTime() ) );
			// valueOf throws IllegalArgumentException for a name that matches no constant, and
			// NullPointerException for a null column; the catch below handles only SQLException.
			h.setCurrency( Currency.valueOf( rs.getString( "currency" ) ) );
			h.setSide( PositionSide.valueOf( rs.getString( "side" ) ) );
			h.markClean();
		}
		catch( java.sql.SQLException e ) {
			// SQL errors are rethrown as the unchecked DataAccessException, because readRow
			// declares no checked exceptions.
			throw new DataAccessException( "Cannot read holding", e );
		}
	}
}
