/*
 * Holds one symbol's row: the stored fields, the lot and a live quote object whose prices feed the
 * valuation getters. A quote update copies price fields into the item's own quote, keeps the price
 * as the cached last price and calls reset so derived values are dropped. getCurrentPrice falls
 * back from the quote's price to the cached one to the ZERO constant, and getMarketValue checks
 * for that very constant. toMap and fromMap write and read the stored fields and the lot as JSON,
 * and copyInto copies them into another item with its own quote object. Subclasses supply the
 * owning portfolio and the copy.
 */
package app.portfolio;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.base.MoneyConstants;
import com.sme.base.QuoteProvider;
import com.sme.quotes.fundamentals.FundamentalsData;
import com.sme.quotes.historical.HistoricalData;
import com.sme.quotes.live.LiveQuote;
import com.sme.quotes.live.LiveQuoteData;
import com.sme.quotes.live.ResolvedQuote;

/**
 * A row for one symbol: a holding's lot or a watchlist entry. It keeps the stored fields, the
 * lot (shares, cost per unit, purchase date, side, currency) and the live quote that prices it.
 */
public abstract class PortfolioItem extends Record implements SortableRow, ModelItem, RowItem, Transaction
{
    /** Field registry for overridable fields: type, alias and owning class by name. */
    protected static final Map<String, Class<?>> fieldTypes = new HashMap<String, Class<?>>();
    /**
     * Alias names map to the field name that fieldOwners is keyed by; getClassForName resolves an
     * alias through here first.
     */
    protected static final Map<String, String> fieldAliases = new HashMap<String, String>();
    /**
     * Owning class per field name; names not found here resolve to PortfolioItem.class.
     */
    protected static final Map<String, Class<?>> fieldOwners = new HashMap<String, Class<?>>();

    /**
     * Shared link on a null target, returned when the item has fewer links than asked for, so
     * callers get a link object instead of null.
     */
    private static final PriceLink NO_LINK = new PriceLink(null);

    protected String symbol = "";
    protected String symbolName = "";
    protected String exchange;
    protected QuoteProvider provider = QuoteProvider.NONE;
    protected Date dateAdded = new Date();
    protected String comment = "";
    protected String overrides;
    /**
     * Last known price; used when the live quote has no price, and refreshed on each quote update
     * that carries a price.
     */
    protected Money cachedLast = Money.ZERO;
    protected Date cachedPriceUpdatedAt = new Date();
    /**
     * Stays -1 until an owner is set; getPortfolioId and setPortfolioId read and write this same
     * field.
     */
    protected long ownerId = -1L;

    protected Money shares = Money.ZERO;
    protected Money price = Money.ZERO;
    protected Date purchaseDate;
    protected PositionSide side = PositionSide.LONG;
    protected Currency currency = Currency.USD;
    protected Currency defaultCurrency = Currency.USD;
    protected RowType positionType = RowType.STANDARD;
    protected Portfolio group;
    protected Portfolio displayGroup;
    protected String category;
    /**
     * The item's own quote object; onQuoteUpdate copies into it, while setQuote swaps in a shared
     * one.
     */
    protected LiveQuoteData quote = new LiveQuoteData();
    /**
     * Both stay null until set; getDayChangePerShare then works the change out from the quote.
     */
    protected Money change;
    protected Money changePercent;
    /**
     * MISSING until fundamentals supply a yearly dividend.
     */
    protected Money cashIncome = MoneyConstants.MISSING;
    /**
     * Order matters: the first entry is the first link, the second the second link.
     */
    protected final List<PriceLink> links = new ArrayList<PriceLink>();

    /** The portfolio the item belongs to; null for a watchlist entry. */
    public abstract PortfolioModel getAccount();

    /**
     * Subclasses return their own type; duplicate delegates here.
     */
    public abstract Record copyAsItem();

    public PortfolioModel getPortfolio() { return getAccount(); }

    public String getSymbol() { return symbol; }
    /**
     * The quote's symbol is kept in step with the item's.
     */
    public void setSymbol(String symbol) { this.symbol = symbol; quote.setSymbol(symbol); }
    public String getSymbolName() { return symbolName; }
    public void setSymbolName(String symbolName) { this.symbolName = symbolName; }
    public String getDescription() { return symbolName; }
    public String getName() { return symbolName; }
    public String getExchange() { return exchange; }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public QuoteProvider getProvider() { return provider; }
    public void setProvider(QuoteProvider provider) { this.provider = provider; }
    public Date getDateAdded() { return dateAdded; }
    public void setDateAdded(Date dateAdded) { this.dateAdded = dateAdded; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getNotes() { return getComment(); }
    public void setNotes(String notes) { setComment(notes); }
    public String getOverrides() { return overrides; }
    public void setOverrides(String overrides) { this.overrides = overrides; }
    public Money getCachedLast() { return cachedLast; }
    public void setCachedLast(Money cachedLast) { this.cachedLast = cachedLast; }
    public Date getCachedPriceUpdatedAt() { return cachedPriceUpdatedAt; }
    public void setCachedPriceUpdatedAt(Date date) { this.cachedPriceUpdatedAt = date; }
    public long getOwnerId() { return ownerId; }
    public void setOwnerId(long ownerId) { this.ownerId = ownerId; }
    public long getPortfolioId() { return getOwnerId(); }
    public void setPortfolioId(long id) { setOwnerId(id); }

    public Money getShares() { return shares; }
    public void setShares(Money shares) { this.shares = shares; }
    public Money getHoldingShares() { return getShares(); }
    public void setHoldingShares(Money shares) { setShares(shares); }
    public Money getPrice() { return price; }
    public void setPrice(Money price) { this.price = price; }
    public Money getCostPerUnit() { return getPrice(); }
    public void setCostPerUnit(Money price) { setPrice(price); }
    public Date getPurchaseDate() { return purchaseDate; }
    public void setPurchaseDate(Date date) { this.purchaseDate = date; }
    public Date getAcquisitionDate() { return getPurchaseDate(); }
    public PositionSide getSide() { return side; }
    public void setSide(PositionSide side) { this.side = side; }
    public Currency getCurrency() { return currency; }
    public void setCurrency(Currency currency) { this.currency = currency; }
    public RowType getPositionType() { return positionType; }
    public void setPositionType(RowType type) { this.positionType = type; }
    public Portfolio getGroup() { return group; }
    public void setGroup(Portfolio group) { this.group = group; }
    public Portfolio getDisplayGroup() { return displayGroup; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    @Override
    public RowType getRowType() {
        return positionType;
    }

    @Override
    public int compareTo(SortableRow row) {
        // Orders rows by symbol; a row that is not a PortfolioItem is compared as a null symbol.
        return StringUtil.compare(getSymbol(), row instanceof PortfolioItem ? ((PortfolioItem) row).getSymbol() : null);
    }

    //
    // quote
    //

    public LiveQuote getQuote() { return quote; }

    /** Shares the quote object; a group hands it on to its members. */
    public void setQuote(LiveQuote quote, boolean propagate) {
        // Keeps the same object, not a copy, so later changes to the quote show in this item; a
        // LiveQuote that is not a LiveQuoteData fails the cast with ClassCastException.
        this.quote = (LiveQuoteData) quote;
    }

    /** Takes the price fields of a live quote and keeps the price as the cached last price. */
    public void onQuoteUpdate(ResolvedQuote update) {
        // Skipped when the update is the item's own quote, since copying fields onto the same
        // object would change nothing.
        if (update instanceof LiveQuoteData && update != quote) {
            LiveQuoteData q = (LiveQuoteData) update;
            quote.setDate(q.getDate());
            quote.setOpen(q.getOpen());
            quote.setHigh(q.getHigh());
            quote.setLow(q.getLow());
            quote.setPreviousClose(q.getPreviousClose());
            quote.setRate(q.getRate());
        }
        // Any live quote, including the item's own, sets the price and the cached last price; a
        // zero price is stored as the cached price as well.
        if (update instanceof LiveQuote) {
            quote.setPrice(((LiveQuote) update).getPrice());
            cachedLast = quote.getPrice();
        }
        // Derived values are dropped after each update so they are computed again from the new
        // prices.
        reset();
    }

    /** Takes the yearly dividend per share as the item's income per share. */
    public void onFundamentalsUpdate(FundamentalsData data) {
        // Replaces the income per share whatever it held, including the value a group set from its
        // first lot.
        cashIncome = data.getAnnualDividend();
        reset();
    }

    /** The currency of a quote that the item is set to. */
    public void onQuoteUpdate(Currency currency) {
        setCurrency(currency);
    }

    /** The last price: the quote's, else the cached one, else the ZERO constant itself. */
    public Money getCurrentPrice() {
        // The quote's price wins when non-zero; with a zero quote price and a cached price of
        // 12.50, the result is 12.50.
        if (quote.getPrice().isNonZero()) {
            return quote.getPrice();
        }
        // The ZERO constant itself is returned, not an equal value, so getMarketValue can test
        // identity.
        return cachedLast.isNonZero() ? cachedLast : Money.ZERO;
    }

    public Money getLastTrade() {
        return getCurrentPrice();
    }

    /** The day's change per share: as set, else the price less the previous close. */
    public Money getDayChangePerShare() {
        if (change != null) {
            return change;
        }
        // Without both prices there is no change to work out; a price of 10.40 over a previous
        // close of 10.00 gives 0.40.
        if (quote.getPreviousClose().isZero() || quote.getPrice().isZero()) {
            return Money.ZERO;
        }
        return quote.getPrice().subtract(quote.getPreviousClose());
    }

    public void setChange(Money change) { this.change = change; }
    public void setChangePercent(Money changePercent) { this.changePercent = changePercent; }

    public Money getOpenValue() { return valueAt(quote.getOpen()); }
    public Money getHighValue() { return valueAt(quote.getHigh()); }
    public Money getLowValue() { return valueAt(quote.getLow()); }

    private Money valueAt(Money unitPrice) {
        // A short lot counts negative: 100 shares short at an open of 5 gives -500 before the
        // currency factor.
        Money signed = side == PositionSide.SHORT ? getShares().negate() : getShares();
        return unitPrice.multiply(signed).multiply(getCashFactor());
    }

    /** Shares at the last price, or UNAVAILABLE without a price. */
    protected Money getMarketValue() {
        Money last = getCurrentPrice();
        // Identity check on the constant from getCurrentPrice; with a price of 20, 50 shares and a
        // factor of 1, the value is 1000.
        return last == Money.ZERO ? Money.UNAVAILABLE : last.multiply(getShares()).multiply(getCashFactor());
    }

    public Money getCostValueSigned() {
        // Cost per unit times shares times the currency factor; the side does not change the sign
        // here.
        return getCostPerUnit().multiply(getShares()).multiply(getCashFactor());
    }

    /** The change of the price since the close on a date, as amount and percent. */
    public Pair<Money, Money> getPriceChange(Date date) {
        // Looks up the stored close for the symbol on that date, in the item's store and currency.
        HistoricalData close = QuoteLookup.lookup(getSymbol(), date, getStore(), getCurrency(), true);
        // A missing or zero close yields zero for both parts and avoids dividing by zero.
        if (close == null || close.getPrice() == 0) {
            return new Pair<Money, Money>(Money.ZERO, Money.ZERO);
        }
        Money then = new Money(close.getPrice());
        Money diff = getCurrentPrice().subtract(then);
        // Percent against the earlier close: from 50 to 55 gives an amount of 5 and a percent of
        // 10.
        return new Pair<Money, Money>(diff, diff.divide(then).times(100));
    }

    public Money getCashFactor() {
        // The currency's factor scales every value computed from shares and prices.
        return currency.getFactor();
    }

    /** The yearly income per share, MISSING when unknown. */
    public Money getAnnualIncomePerShare() {
        return cashIncome;
    }

    /** The account's as-of date; null means now. */
    public Date getValuationDate() {
        return getAccount() == null ? null : getAccount().getAsOfDate();
    }

    public boolean isCurrent() {
        // True without an as-of date, or when the as-of date falls on today.
        return getValuationDate() == null || DateUtil.isSameDate(getValuationDate(), new Date());
    }

    //
    // links
    //

    public PriceLink getFirstLink() { return links.size() > 0 ? links.get(0) : NO_LINK; }
    /**
     * Falls back to the empty link when there are fewer than two links.
     */
    public PriceLink getSecondLink() { return links.size() > 1 ? links.get(1) : NO_LINK; }

    public void addLink(PortfolioItem target, boolean add) {
        // A null target or a false flag adds nothing, so callers can pass the flag straight
        // through.
        if (target != null && add) {
            links.add(new PriceLink(target));
        }
    }

    public Class<?> getClassForName(String name) {
        // An alias is swapped for its field name before the owner lookup.
        String field = fieldAliases.containsKey(name) ? fieldAliases.get(name) : name;
        // Unknown fields resolve to PortfolioItem.class instead of null.
        Class<?> owner = fieldOwners.get(field);
        return owner != null ? owner : PortfolioItem.class;
    }

    //
    // lifecycle
    //

    /** Drops values computed from the item. */
    public void reset() {
    }

    /**
     * Empty here; subclasses may override.
     */
    public void apply() {
    }

    public void recalculate() {
        // All three refresh hooks below come down to reset here.
        reset();
    }

    public void refreshCache() {
        reset();
    }

    public void resetCache() {
        reset();
    }

    /** The user's details of another item: overrides, category and links. */
    public void copyDetailsFrom(PortfolioItem other) {
        // Only the user's details move; the lot, the symbol and the quote stay as they are.
        overrides = other.overrides;
        category = other.category;
        // The list is refilled with the other item's PriceLink objects, so both items hold the
        // same link objects afterwards.
        links.clear();
        links.addAll(other.links);
    }

    /** Copies the stored fields and the lot into another item and returns it. */
    public PortfolioItem copyInto(Entity e) {
        // The group, display group and links are not copied.
        super.copy(e);
        PortfolioItem m = (PortfolioItem) e;
        m.symbol = symbol;
        m.symbolName = symbolName;
        m.exchange = exchange;
        m.provider = provider;
        m.dateAdded = dateAdded;
        m.comment = comment;
        m.overrides = overrides;
        m.cachedLast = cachedLast;
        m.cachedPriceUpdatedAt = cachedPriceUpdatedAt;
        m.ownerId = ownerId;
        m.shares = shares;
        m.price = price;
        m.purchaseDate = purchaseDate;
        m.side = side;
        m.currency = currency;
        m.defaultCurrency = defaultCurrency;
        m.positionType = positionType;
        m.category = category;
        m.change = change;
        m.changePercent = changePercent;
        m.cashIncome = cashIncome;
        // The copy gets its own quote object, so later updates to one item's quote do not reach
        // the other.
        m.quote = new LiveQuoteData();
        m.quote.setSymbol(symbol);
        // Copies this item's quote fields into the new quote; since the quote is a live quote, it
        // also sets the copy's cached last price to this quote's price, replacing the value copied
        // above, and calls reset on the copy.
        m.onQuoteUpdate(quote);
        return m;
    }

    @Override
    public Record duplicate() {
        return copyAsItem();
    }

    @Override
    public JsonObject toMap() {
        JsonObject map = super.toMap();
        // Writes the fields under fixed keys that fromMap reads back; the quote, change, income,
        // category, links and default currency are not written.
        map.addProperty("symbol", symbol);
        map.addProperty("name", symbolName);
        map.addProperty("exchange", exchange);
        map.addProperty("provider", provider.name());
        map.addProperty("date_added", Converter.format(dateAdded));
        map.addProperty("comment", comment);
        map.addProperty("overrides", overrides);
        map.addProperty("cached_last", Converter.format(cachedLast));
        map.addProperty("shares", Converter.format(shares));
        map.addProperty("price", Converter.format(price));
        map.addProperty("purchase_date", Converter.format(purchaseDate));
        map.addProperty("side", side.name());
        map.addProperty("currency", currency.name());
        return map;
    }

    @Override
    public void fromMap(JsonObject json) {
        super.fromMap(json);
        // Goes through setSymbol so the quote's symbol follows the stored one.
        setSymbol(Converter.parseString(json.get("symbol")));
        symbolName = Converter.parseString(json.get("name"));
        exchange = Converter.parseString(json.get("exchange"));
        // Enum valueOf throws IllegalArgumentException for a provider name the enum lacks.
        provider = QuoteProvider.valueOf(Converter.parseString(json.get("provider")));
        dateAdded = Converter.parseDate(json.get("date_added"));
        comment = Converter.parseString(json.get("comment"));
        overrides = Converter.parseString(json.get("overrides"));
        cachedLast = Converter.parseMoney(json.get("cached_last"));
        shares = Converter.parseQuantity(json.get("shares"));
        price = Converter.parseMoney(json.get("price"));
        purchaseDate = Converter.parseDate(json.get("purchase_date"));
        // The side must be a PositionSide constant name, as toMap writes it; any other name
        // throws.
        side = PositionSide.valueOf(Converter.parseString(json.get("side")));
        currency = Converter.parseCurrency(json.get("currency"));
    }
}
