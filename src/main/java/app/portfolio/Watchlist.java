/*
 * Adds a name to the common record fields and carries it through the JSON map, the DAO lookup and
 * duplication.
 */
package app.portfolio;

import com.google.gson.JsonObject;

/**
 * A named list of watched symbols; its items are kept by WatchlistItemDao.
 */
public class Watchlist extends Record {
	private String name;

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	@Override
	public JsonObject toMap() {
		final JsonObject map = super.toMap();
		map.addProperty( "name", name );
		return map;
	}

	@Override
	public void fromMap( JsonObject json ) {
		super.fromMap( json );
		name = Converter.parseString( json.get( "name" ) );
	}

	@Override
	public ItemView getItemView() {
		return getStore().getWatchlistDao();
	}

	@Override
	public Record duplicate() {
		// copy fills the new watchlist with the record's common fields; the name is set here on
		// top.
		final Watchlist w = (Watchlist) copy( new Watchlist() );
		w.name = name;
		return w;
	}
}
