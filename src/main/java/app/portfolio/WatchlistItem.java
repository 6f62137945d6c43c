/*
 * A watchlist entry built on PortfolioItem. It adds a starting price and an int for importance,
 * and it copies both in copyAsItem. It writes them to the JSON map under the keys watchstart and
 * important, after the fields that the superclass handles. It belongs to no portfolio, so
 * getAccount gives null, and it is stored through the store's watchlist item DAO.
 */
package app.portfolio;

import com.google.gson.JsonObject;

import com.sme.base.Money;

/**
 * A symbol on a watchlist: the price it was added at and whether it is marked important.
 */
public class WatchlistItem extends PortfolioItem
{
    /**
     * Starts at Money.ZERO, so an item whose price was never set still has a non-null starting
     * price.
     */
    private Money watchStart = Money.ZERO;
    private int important;

    public Money getWatchStart() { return watchStart; }
    public void setWatchStart(Money watchStart) { this.watchStart = watchStart; }
    public int getImportant() { return important; }
    public void setImportant(int important) { this.important = important; }
    /**
     * The watchlist is kept as the item's owner id.
     */
    public void setWatchlistId(long id) { setOwnerId(id); }

    @Override
    public PortfolioModel getAccount() {
        return null;
    }

    @Override
    public ItemView getItemView() {
        return getStore().getWatchlistItemDao();
    }

    @Override
    public Record copyAsItem() {
        // The two fields of this class are copied here, beside whatever copyInto sets on the new
        // item.
        WatchlistItem copy = (WatchlistItem) copyInto(new WatchlistItem());
        copy.watchStart = watchStart;
        copy.important = important;
        return copy;
    }

    @Override
    public JsonObject toMap() {
        JsonObject map = super.toMap();
        map.addProperty("watchstart", Converter.format(watchStart));
        // Written as a string. fromMap reads it back with Integer.parseInt, so a value that is not
        // a whole number there throws NumberFormatException.
        map.addProperty("important", String.valueOf(important));
        return map;
    }

    @Override
    public void fromMap(JsonObject json) {
        super.fromMap(json);
        watchStart = Converter.parseMoney(json.get("watchstart"));
        important = Integer.parseInt(Converter.parseString(json.get("important")));
    }
}
