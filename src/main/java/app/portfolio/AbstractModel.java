package app.portfolio;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.quotes.fundamentals.FundamentalsData;
import com.sme.quotes.live.LiveQuote;

/**
 * A stored model of items grouped by symbol (a portfolio and its holdings): name, currency, cash,
 * the items, their totals, the model's settings (kept per owner in a settings table) and the
 * quote updates that price the items.
 */
public abstract class AbstractModel<T extends PortfolioItem> extends Record implements DataModel, ModelSnapshot
{
    /** Field registry for overridable fields: type, alias and owning class by name. */
    protected static final Map<String, Class<?>> FIELD_TYPES = new HashMap<String, Class<?>>();
    protected static final Map<String, String> FIELD_ALIASES = new HashMap<String, String>();
    protected static final Map<String, Class<?>> FIELD_OWNERS = new HashMap<String, Class<?>>();

    protected List<T> items = new ArrayList<T>();
    /** The items by symbol, in the order they came. */
    protected Map<String, List<T>> itemsBySymbol = new LinkedHashMap<String, List<T>>();
    protected QuoteLookup quoteProvider = new QuoteLookup(this);

    protected String name = "";
    protected String symbol;
    protected String description;
    protected Currency currency = Currency.USD;
    protected Money cash = Money.ZERO;
    protected Money conversionRate = Money.UNDEFINED;
    protected final Totals totals = new Totals();

    /** The sums of the items' values at their exchange rates: with cash, and without. */
    public static class Totals
    {
        private Money marketTotal = Money.ZERO;
        private Money netTotal = Money.ZERO;

        public Money getMarketTotal() { return marketTotal; }
        public Money getNetTotal() { return netTotal; }
    }

    protected abstract AbstractSqlDao getSettingsStore();
    protected abstract void loadSettings(JsonMap json);
    protected abstract JsonMap buildSettings();
    public abstract void saveSettings();
    public abstract List<String> collectSymbols();
    protected abstract List<T> getPositionsForQuote(LiveQuote quote, Currency defaultCurrency);
    protected abstract void updateFromQuote(LiveQuote quote);
    protected abstract void updateFromFundamentals(FundamentalsData quote);
    public abstract TradeManagerView getTradeManagerView();
    public abstract ModelSnapshot copyAsSnapshot(Entity dest);
    public abstract ItemView getLedgerView();
    public abstract Entity copyAsPortfolio(Entity dest);
    public abstract Record createPortfolioView();

    @Override public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return getName(); }
    public void setTitle(String title) { setName(title); }
    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Currency getCurrency() { return currency; }
    public void setCurrency(Currency currency) { this.currency = currency; }
    public Money getCash() { return cash; }
    public void setCash(Money cash) { this.cash = cash; }
    /** The rate to the program's currency: one for that currency, else as its exchange-rate quote gave it. */
    public Money getConversionRate() { return currency == AppSettings.getDefaultCurrency() ? Money.ONE : conversionRate; }
    public Totals getTotals() { return totals; }
    public DatabaseStore getDatabase() { return getStore(); }
    public DatabaseStore getContext() { return getStore(); }

    //
    // items
    //

    public List<T> getHoldings() { return items; }

    @Override
    public List<T> getPositionList() { return items; }

    public void setHoldings(List<T> holdings) {
        clearItems();
        for (T item : holdings) {
            addItem(item);
        }
    }

    public Map<String, List<T>> getHoldingsBySymbol() { return itemsBySymbol; }

    /** The items of a symbol, or null when there are none. */
    public List<T> getHoldingsForSymbol(String symbol) { return itemsBySymbol.get(symbol); }

    @SuppressWarnings("unchecked")
    public void addItem(ModelItem item) {
        T t = (T) item;
        items.add(t);
        itemsBySymbol.computeIfAbsent(t.getSymbol(), k -> new ArrayList<T>()).add(t);
    }

    public void removeItem(T item) {
        items.remove(item);
        List<T> list = itemsBySymbol.get(item.getSymbol());
        if (list != null) {
            list.remove(item);
            if (list.isEmpty()) {
                itemsBySymbol.remove(item.getSymbol());
            }
        }
    }

    public void clearItems() {
        items.clear();
        itemsBySymbol.clear();
    }

    /** Saves the items and the model's settings. */
    protected void persistItems(List<T> list) {
        for (T item : list) {
            item.flush();
        }
        if (getStore() != null && getId() > 0) {
            buildSettings();
        }
    }

    /** Sums the items' values into the totals. */
    @Override
    public void recalculate() {
        Money net = Money.ZERO;
        for (T item : items) {
            if (item instanceof Holding) {
                net = net.add(((Holding) item).getValueAtRate());
            }
        }
        totals.netTotal = net;
        totals.marketTotal = net.add(cash);
    }

    //
    // quotes
    //

    /** Hands a live quote to the items of its symbol and to the rows that group them. */
    public void onQuote(LiveQuote quote) {
        List<T> list = getHoldingsForSymbol(quote.getSymbol());
        if (list != null) {
            for (T item : new ArrayList<T>(list)) {
                item.onQuoteUpdate(quote);
            }
        }
        if (quote.getSymbol().equals(CurrencyPairs.symbolFor(currency, AppSettings.getDefaultCurrency()))) {
            conversionRate = quote.getPrice();
        }
        getPositionsForQuote(quote, currency);
        updateFromQuote(quote);
        recalculate();
    }

    /** Hands a symbol's fundamentals to the items of its symbol and to the rows that group them. */
    public void onFundamentals(FundamentalsData data) {
        List<T> list = getHoldingsForSymbol(data.getSymbol());
        if (list != null) {
            for (T item : list) {
                item.onFundamentalsUpdate(data);
            }
        }
        updateFromFundamentals(data);
    }

    /** Renames the items of a symbol and returns them. */
    public List<T> renameSymbol(String oldSymbol, String newSymbol) {
        List<T> renamed = itemsBySymbol.remove(oldSymbol);
        if (renamed == null) {
            return new ArrayList<T>();
        }
        for (T item : renamed) {
            item.setSymbol(newSymbol);
            item.flush();
        }
        itemsBySymbol.computeIfAbsent(newSymbol, k -> new ArrayList<T>()).addAll(renamed);
        return renamed;
    }

    public Class<?> getClassForKey(String key) {
        String field = FIELD_ALIASES.containsKey(key) ? FIELD_ALIASES.get(key) : key;
        Class<?> owner = FIELD_OWNERS.get(field);
        return owner != null ? owner : getClass();
    }

    //
    // settings
    //

    /** The stored setting, or the default when it is not stored or not of that type. */
    public <V> Setting<V> getSetting(String key, Class<V> type, V defaultValue) {
        try {
            return requireSetting(key, type);
        } catch (SettingException e) {
            return () -> defaultValue;
        }
    }

    /** The stored setting; SettingException when it is missing or of another type. */
    public <V> Setting<V> requireSetting(String key, Class<V> type) throws SettingException {
        if (getStore() == null || getId() <= 0) {
            throw new SettingException(key);
        }
        try {
            OwnedProperty<V> p = getSettingsStore().findByOwnerAndName(getId(), key, type);
            return p::getValue;
        } catch (RecordNotFoundException | TypeMismatchException e) {
            throw new SettingException(key);
        }
    }

    /** Stores a setting; a null value removes it. Unsaved models keep nothing. */
    public void setSetting(String key, Object value) {
        if (getStore() == null || getId() <= 0) {
            return;
        }
        OwnedProperty<Object> p = new OwnedProperty<Object>(getId(), key, value);
        if (value == null) {
            getSettingsStore().delete(p);
        } else {
            getSettingsStore().save(p);
        }
    }

    /** Copies the record state, name, currency and cash into another model. */
    public AbstractModel copyInto(Entity dest) {
        super.copy(dest);
        @SuppressWarnings("unchecked")
        AbstractModel<T> m = (AbstractModel<T>) dest;
        m.name = name;
        m.symbol = symbol;
        m.description = description;
        m.currency = currency;
        m.cash = cash;
        return m;
    }

    @Override
    public JsonObject toMap() {
        JsonObject map = super.toMap();
        map.addProperty("name", name);
        map.addProperty("symbol", symbol);
        map.addProperty("description", description);
        map.addProperty("currency", currency.name());
        map.addProperty("cash", Converter.format(cash));
        return map;
    }

    @Override
    public void fromMap(JsonObject json) {
        super.fromMap(json);
        name = Converter.parseString(json.get("name"));
        symbol = Converter.parseString(json.get("symbol"));
        description = Converter.parseString(json.get("description"));
        currency = Converter.parseCurrency(json.get("currency"));
        cash = Converter.parseMoney(json.get("cash"));
    }

    @Override
    public ItemView getItemView() {
        return getStore().getAccountDao();
    }

    @Override
    public Record duplicate() {
        return createPortfolioView();
    }
}
