/*
 * Keeps a portfolio's holdings indexed by symbol and changes them as transactions are applied,
 * replaced or removed, while moving the cash balance by each transaction's amount.
 * applyTransaction sends each transaction type to its own path: opening a holding, selling from
 * one or more holdings, splits and corporate actions, or plain cash flows. Each path ends in
 * recalculate and a sort of the lot manager. The auto-sync flag gates every write to the store:
 * flushes, adding transactions to the lot manager, and row deletes. Settings are read lazily into
 * cached fields. Quote callbacks and the historical methods set exchange rates and prices on the
 * holdings, and valuation totals are computed from them.
 */
package app.portfolio;

import com.sme.base.Money;
import com.sme.base.SymbolNormalizer;
import com.sme.quotes.historical.HistoricalData;
import com.sme.quotes.historical.HistoricalQuote;
import com.sme.quotes.historical.SimpleHistoricalQuote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holdings are the model's items. The interface methods near the end of the class delegate to the
 * members defined above them.
 */
public class PortfolioModel extends AbstractModel<Holding> implements PortfolioSource, PortfolioData {
    private static final Logger LOG = LoggerFactory.getLogger(PortfolioModel.class);
    /**
     * Stays null until getLotManager first runs, so every use in this class goes through that
     * getter.
     */
    protected TransactionManager lotManager;
    protected CashManager cashManager;
    /**
     * Built once in the constructor through createTradeManager, so a subclass override decides its
     * type. recalculateTrades uses it after the holdings are recalculated.
     */
    protected TradeManager tradeManager;
    /**
     * Starts at one. getPositionsForQuote replaces it when a quote arrives for the pair from the
     * portfolio currency to the default currency.
     */
    protected Money defaultExchangeRate = Money.ONE;
    /**
     * When set, it wins over defaultExchangeRate in getExchangeRate. The static block registers it
     * as a field under this name and under the alias "exchangeRate".
     */
    protected Money overrideExchangeRate;
    /**
     * When false, refreshTransaction, refreshPosition, addToLots and flush do nothing, and no rows
     * are deleted. In that mode applied transactions do not reach the lot manager.
     */
    protected boolean autoSync = true;
    protected boolean incrementalValuation = false;
    /**
     * Gates recordGainLoss. With auto sync off and tracking on, addPosition also gives a new
     * holding the id of the transaction's lot.
     */
    protected boolean gainLossTracking = false;
    protected Date asOfDate;
    protected boolean pendingRefresh = false;
    protected boolean quietMode = false;
    protected List<String> symbols = null;
    /**
     * The values used when a setting has never been stored. Each one is read only through
     * getSetting in the matching lazy getter.
     */
    private static final Boolean DEFAULT_UPDATE_CASH = Boolean.TRUE;
    private static final Boolean DEFAULT_INCLUDE_CASH = Boolean.TRUE;
    private static final Boolean DEFAULT_INCLUDE_IN_TOTALS = Boolean.TRUE;
    private static final Money DEFAULT_SHARES = Money.ZERO;
    /**
     * Lazy caches for the settings of the same names. Null means the value has not been read yet;
     * the getter fills the cache on first use and the setter writes both the store and the cache.
     */
    private Boolean cachedUpdateCash = null;
    private Boolean cachedIncludeCash = null;
    private Boolean cachedIncludeInTotals = null;
    private Money cachedDefaultShares = null;
    /**
     * A null or blank value makes getBenchmarkSymbol read the setting again.
     */
    private String benchmarkSymbol = null;
    /**
     * Holds the last result of getHistoricalTotals, or null after that method was called with an
     * empty date.
     */
    HistoricalQuote cachedHistory;

    static {
        // Adds overrideExchangeRate to the shared field tables: its type is Money, the key
        // "exchangeRate" names it, and this class owns it. getClassForKey also maps it here.
        FIELD_TYPES.put("overrideExchangeRate", Money.class);
        FIELD_ALIASES.put("exchangeRate", "overrideExchangeRate");
        FIELD_OWNERS.put("overrideExchangeRate", PortfolioModel.class);
    }

    /**
     * Only the trade manager is built eagerly. The lot and cash managers wait for their first use.
     */
    public PortfolioModel() {
        tradeManager = createTradeManager();
    }

    protected TradeManager createTradeManager() {
        return new TradeManager(this);
    }

    /**
     * Lazily creates the lot manager on first use and keeps it for the life of the model.
     */
    public TransactionManager getLotManager() {
        if (lotManager == null) {
            lotManager = new TransactionManager(this);
        }
        return lotManager;
    }

    /**
     * Lazily creates the cash manager on first use. recordGainLoss is its only caller in this
     * class.
     */
    public CashManager getCashManager() {
        if (cashManager == null) {
            cashManager = new CashManager(this);
        }
        return cashManager;
    }

    /**
     * The override wins whenever it is non-null. For example, with a default of 1.25 and an
     * override of 1.30, the result is 1.30; clearing the override to null brings back 1.25.
     */
    public Money getExchangeRate() {
        if (overrideExchangeRate != null) {
            return overrideExchangeRate;
        }
        return defaultExchangeRate;
    }

    public void setDefaultExchangeRate(Money defaultExchangeRate) {
        this.defaultExchangeRate = defaultExchangeRate;
    }

    /**
     * Passes the effective rate, override first, through MoneyMath.forDisplay.
     */
    public Money getDisplayExchangeRate() {
        return MoneyMath.forDisplay(getExchangeRate());
    }

    public boolean getAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean getGainLossTracking() {
        return gainLossTracking;
    }

    public void setGainLossTracking(boolean gainLossTracking) {
        this.gainLossTracking = gainLossTracking;
    }

    public Date getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(Date asOfDate) {
        this.asOfDate = asOfDate;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    public void setQuietMode(boolean quiet) {
        this.quietMode = quiet;
    }

    public List<String> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
    }

    /**
     * Makes a full copy in three steps: createEmpty copies the fields, then copies of the
     * holdings, and last the lot manager's transaction copies go into the copy's own lot manager.
     */
    public PortfolioModel duplicate() {
        PortfolioModel copy = createEmpty();
        List<TransactionModel> transactionCopies = getLotManager().getTransactionCopies();
        copy.getLotManager().addTransactions(transactionCopies);
        return copy;
    }

    /**
     * Returns a copy with this model's fields and copies of its holdings, but with an empty lot
     * manager.
     */
    public PortfolioModel createEmpty() {
        return copyPositionsInto(createCopy());
    }

    /**
     * Each holding is copied and its account is pointed at the destination before the list
     * replaces the destination's holdings. Without that step the copies would still refer to this
     * model.
     */
    public PortfolioModel copyPositionsInto(PortfolioModel destination) {
        List<Holding> newPositions = new ArrayList<>();
        for (Holding existingPosition : getHoldings()) {
            Holding copiedPosition = existingPosition.copy();
            copiedPosition.setAccount(destination);
            newPositions.add(copiedPosition);
        }
        destination.setHoldings(newPositions);
        return destination;
    }

    /**
     * Throws ClassCastException unless the destination is a PortfolioModel. The cached settings
     * are copied through their getters, so the copy gets resolved values even when this model had
     * not read them yet. quietMode, symbols and incrementalValuation are not carried over, and the
     * managers are not shared; the copy builds its own.
     */
    public PortfolioModel copyFieldsInto(Entity destination) {
        super.copyInto(destination);
        PortfolioModel portfolioModel = (PortfolioModel) destination;
        portfolioModel.defaultExchangeRate = defaultExchangeRate;
        portfolioModel.overrideExchangeRate = overrideExchangeRate;
        portfolioModel.autoSync = autoSync;
        portfolioModel.gainLossTracking = gainLossTracking;
        portfolioModel.asOfDate = asOfDate;
        portfolioModel.pendingRefresh = pendingRefresh;
        portfolioModel.cachedUpdateCash = isUpdateCash();
        portfolioModel.cachedIncludeCash = isIncludeCash();
        portfolioModel.cachedIncludeInTotals = isIncludeInTotals();
        portfolioModel.cachedDefaultShares = getDefaultShares();
        portfolioModel.benchmarkSymbol = getBenchmarkSymbol();
        return portfolioModel;
    }

    /**
     * Copies fields only. The new model starts with no holdings.
     */
    public PortfolioModel createCopy() {
        return copyFieldsInto(new PortfolioModel());
    }

    public AccountDao getLedger() {
        return getDatabase().getAccountDao();
    }

    /**
     * The superclass recalculates first, then each holding, then the trade manager. The trades
     * come last so that they see the holdings' new values.
     */
    @Override
    public void recalculate() {
        super.recalculate();
        for (Holding position : getHoldings()) {
            position.recalculate();
        }
        recalculateTrades();
    }

    public void recalculateTrades() {
        tradeManager.recalculate();
    }

    /**
     * With auto sync off, nothing is written for the portfolio itself.
     */
    @Override
    public void flush() {
        if (getAutoSync()) {
            super.flush();
        }
    }

    /**
     * Writes the portfolio, then numbers the holdings from zero in list order and flushes each
     * one. Then it numbers and flushes the lot manager's transactions, also from zero. A holding
     * is flushed before its id is copied to its latest transaction. That link is written by the
     * second loop, for any latest transaction that is in the lot manager.
     */
    public void reindex() {
        flush();
        int index = 0;
        for (Holding holding : getHoldings()) {
            holding.setPortfolioId(getId());
            holding.setOrder(index);
            holding.flush();
            TransactionModel latest = holding.latestTransaction();
            if (latest != null) {
                latest.setPositionId(holding.getId());
            }
            index++;
        }
        index = 0;
        for (TransactionModel transaction : getLotManager().getTransactions()) {
            transaction.setPortfolioId(getId());
            transaction.setOrder(index);
            transaction.flush();
            index++;
        }
    }

    /**
     * Drops a holding's link to its latest transaction when that transaction no longer exists.
     */
    public void unlinkClosed() {
        for (Holding holding : getHoldings()) {
            TransactionModel latest = holding.latestTransaction();
            if (latest != null && !latest.exists()) {
                holding.setLatestTransaction(null);
            }
        }
    }

    /**
     * Persists the model's items through the superclass.
     */
    @Override
    public void saveSettings() {
        persistItems(items);
    }

    /**
     * Numbers from one. A group is not numbered itself; its members take consecutive numbers in
     * its place. For example, [A, group(B, C), D] gives A=1, B=2, C=3, D=4. Every top-level entry,
     * group or not, is marked modified.
     */
    public static void numberPositions(List<Holding> positions) {
        int pos = 1;
        for (Holding holding : positions) {
            if (holding instanceof Portfolio) {
                Portfolio grp = (Portfolio) holding;
                for (Holding h : grp.getMembers()) {
                    h.setOrder(pos);
                    pos++;
                }
            } else {
                holding.setOrder(pos);
                pos++;
            }
            holding.markModified();
        }
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    /**
     * Only the "settings" child of the given JSON is read. When it is missing, the stored settings
     * are left as they are.
     */
    @Override
    protected void loadSettings(JsonMap json) {
        JsonMap settings = json.getChild("settings");
        if (settings == null) {
            return;
        }
        restoreSettings(settings);
    }

    /**
     * The two flags are written into the stored JSON first, and then that stored text is parsed
     * again. So the returned map always carries the current flag values.
     */
    @Override
    protected JsonMap buildSettings() {
        storeFlagSettings();
        return parseSettings();
    }

    /**
     * Reads the stored JSON, sets useCashBalance and includeInSummary from the cached flags, and
     * writes it back.
     */
    private void storeFlagSettings() {
        JsonMap settings = parseSettings();
        settings.put("useCashBalance", Boolean.valueOf(isIncludeCash()));
        settings.put("includeInSummary", Boolean.valueOf(isIncludeInTotals()));
        storeSettings(settings);
    }

    /**
     * The map is stored as pretty-printed JSON text under FOLDER_SYNCED_SETTINGS, which replaces
     * the whole previous value.
     */
    private void storeSettings(JsonMap settings) {
        JsonFormatBuilder builder = new JsonFormatBuilder();
        builder.prettyPrint();
        setSetting("FOLDER_SYNCED_SETTINGS", builder.build().format(settings));
    }

    /**
     * A key that is missing or cannot be converted gives null and leaves its flag as it is.
     * Afterwards the whole incoming map is stored, so the stored JSON then matches it exactly.
     */
    private void restoreSettings(JsonMap settings) {
        Boolean value = Converter.toBoolean(settings.get("useCashBalance"), null);
        if (value != null) setIncludeCash(value);
        value = Converter.toBoolean(settings.get("includeInSummary"), null);
        if (value != null) setIncludeInTotals(value);
        storeSettings(settings);
    }

    /**
     * Parses the stored text. When the setting was never written, its default "{}" gives an empty
     * map.
     */
    private JsonMap parseSettings() {
        Setting<String> setting = folderSettingsProperty();
        return new JsonTextParser().parse(setting.getValue());
    }

    private Setting<String> folderSettingsProperty() {
        return getSetting("FOLDER_SYNCED_SETTINGS", String.class, "{}");
    }

    /**
     * The settings of this model are kept in the market DAO.
     */
    @Override
    protected AbstractSqlDao getSettingsStore() {
        return getDatabase().getMarketDao();
    }

    /**
     * Holdings are reloaded from the database before the transactions are reloaded, and the
     * stored exchange rates after them.
     */
    public void rebuild() {
        // Clearing and recalculating first brings the totals to an empty state before anything is
        // loaded back.
        clearItems();
        recalculate();
        // Dropped before the reload, so loadTransactions starts from an empty lot manager.
        getLotManager().clear();
        // Only the active holdings owned by this portfolio id come back. Each one is re-pointed at
        // this model before it is added.
        List<Holding> holdings = getDatabase().getPriceDao().findActiveByOwner(getId());
        for (Holding holding : holdings) {
            holding.setAccount(this);
            addItem(holding);
        }
        getLotManager().loadTransactions();
        // This runs after the holdings are back, because onQuote sets the rates on them.
        applyStoredRates();
    }

    /**
     * Hands each exchange rate the portfolio needs to its holdings as a quote of the rate's last
     * stored close, so the values are converted before the next live quotes, as they were after
     * the last ones.
     */
    private void applyStoredRates() {
        // The symbols are gathered for the app's default currency. Only those ending in "=X" are
        // looked up, and for the rest last stays null.
        for (String symbol : getRelatedSymbols(AppSettings.getDefaultCurrency())) {
            HistoricalData last = symbol.endsWith("=X") ? QuoteLookup.lookup(symbol, new Date(), getStore(), null, true) : null;
            if (last != null) {
                com.sme.quotes.live.LiveQuoteData rate = new com.sme.quotes.live.LiveQuoteData();
                rate.setSymbol(symbol);
                // Wraps the stored price as a live quote, so the usual quote path in onQuote sets
                // the rates.
                rate.setPrice(new Money(last.getPrice()));
                onQuote(rate);
            }
        }
    }

    /**
     * Returns the keys of the symbol index and then the benchmark symbol. The result is a list, so
     * the benchmark shows up twice when it is also a held symbol.
     */
    @Override
    public List<String> collectSymbols() {
        List<String> symbols = new ArrayList<>();
        for (String symbolName : itemsBySymbol.keySet()) {
            symbols.add(symbolName);
        }
        symbols.add(getBenchmarkSymbol());
        return symbols;
    }

    /**
     * Adds pairs to a set so they are not repeated: portfolio currency to the requested one, and
     * for each holding, its currency to the portfolio's and to the requested one. For example, a
     * USD portfolio asked for EUR with a GBP holding adds USD→EUR, GBP→USD and GBP→EUR. A pair is
     * left out when both sides are the same currency.
     */
    public List<String> getRelatedSymbols(com.sme.base.Currency currency) {
        Set<String> collected = new HashSet<>();
        collected.addAll(collectSymbols());
        if (!currency.equals(getCurrency())) {
            collected.add(SymbolKey.exchangeSymbol(getCurrency(), currency));
        }
        for (Holding holding : getHoldings()) {
            if (!holding.getCurrency().equals(getCurrency())) {
                collected.add(SymbolKey.exchangeSymbol(holding.getCurrency(), getCurrency()));
            }
            if (!holding.getCurrency().equals(currency)) {
                collected.add(SymbolKey.exchangeSymbol(holding.getCurrency(), currency));
            }
        }

        // Filter out nulls and empty strings
        Iterator<String> iter = collected.iterator();
        // Removes through the iterator, because removing from the set inside a for-each loop would
        // throw ConcurrentModificationException.
        while (iter.hasNext()) {
            String symbol = iter.next();
            if (symbol == null || symbol.trim().isEmpty()) {
                iter.remove();
            }
        }

        // Sorting gives callers a stable alphabetical order despite the hash set.
        ArrayList<String> sorted = new ArrayList<String>(collected);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Sums the share counts of the symbol's holdings, and gives zero when it has none.
     */
    public Money getTotalShares(String symbol) {
        Money totalShares = Money.ZERO;
        List<Holding> positions = getHoldingsForSymbol(symbol);
        if (positions == null) {
            return totalShares;
        }
        for (Holding holding : positions) {
            totalShares = totalShares.add(holding.getShares());
        }
        return totalShares;
    }

    /**
     * Once filled, the cache is never read from the store again. A change written to the store by
     * other code is not seen until a new model is made or setUpdateCash runs.
     */
    public boolean isUpdateCash() {
        if (cachedUpdateCash == null) {
            cachedUpdateCash = getSetting("PF_UPDATE_CASH", Boolean.class, DEFAULT_UPDATE_CASH).getValue();
        }
        return cachedUpdateCash;
    }

    /**
     * A null value leaves the cache empty, so the next read goes back to the store.
     */
    public void setUpdateCash(Boolean value) {
        setSetting("PF_UPDATE_CASH", value);
        cachedUpdateCash = value;
    }

    public boolean isIncludeCash() {
        if (cachedIncludeCash == null) {
            cachedIncludeCash = getSetting("PF_INCLUDE_CASH", Boolean.class, DEFAULT_INCLUDE_CASH).getValue();
        }
        return cachedIncludeCash;
    }

    public void setIncludeCash(Boolean value) {
        setSetting("PF_INCLUDE_CASH", value);
        cachedIncludeCash = value;
    }

    public boolean isIncludeInTotals() {
        if (cachedIncludeInTotals == null) {
            cachedIncludeInTotals = getSetting("PF_INCLUDE_IN_TOTALS", Boolean.class, DEFAULT_INCLUDE_IN_TOTALS).getValue();
        }
        return cachedIncludeInTotals;
    }

    /**
     * Skips the write when the given Boolean is the one already cached. With an empty cache any
     * non-null value is written.
     */
    public void setIncludeInTotals(Boolean value) {
        if (cachedIncludeInTotals != value) {
            setSetting("PF_INCLUDE_IN_TOTALS", value);
            cachedIncludeInTotals = value;
        }
    }

    /**
     * Stored as a BigDecimal whose default is zero, and wrapped as Money once per model.
     */
    public Money getDefaultShares() {
        if (cachedDefaultShares == null) {
            Setting<BigDecimal> setting = getSetting("PF_DEFAULT_NUMBER_OF_SHARES", BigDecimal.class, DEFAULT_SHARES.toBigDecimal());
            cachedDefaultShares = new Money(setting.getValue());
        }
        return cachedDefaultShares;
    }

    public void setDefaultShares(Money amount) {
        setSetting("PF_DEFAULT_NUMBER_OF_SHARES", amount.toBigDecimal());
        cachedDefaultShares = amount;
    }

    /**
     * requireSetting throws SettingException when the setting is absent, and that is turned into
     * null. The other OFX getters below work the same way.
     */
    public String getOfxFinInstId() {
        try {
            return requireSetting("PF_OFX_FIN_INST_ID", String.class).getValue();
        } catch (SettingException e) {
            return null;
        }
    }

    public void setOfxFinInstId(String value) {
        setSetting("PF_OFX_FIN_INST_ID", value);
    }

    public String getOfxAccountNumber() {
        try {
            return requireSetting("PF_OFX_ACTNO", String.class).getValue();
        } catch (SettingException e) {
            return null;
        }
    }

    public void setOfxAccountNumber(String value) {
        setSetting("PF_OFX_ACTNO", value);
    }

    public String getOfxUsername() {
        try {
            return requireSetting("PF_OFX_USERNAME", String.class).getValue();
        } catch (SettingException e) {
            return null;
        }
    }

    public void setOfxUsername(String value) {
        setSetting("PF_OFX_USERNAME", value);
    }

    /**
     * Null when no import date has been stored.
     */
    public Date getOfxLastImportDate() {
        try {
            return requireSetting("PF_OFX_LASTIMPTAT", Date.class).getValue();
        } catch (SettingException e) {
            return null;
        }
    }

    public void setOfxLastImportDate(Date value) {
        setSetting("PF_OFX_LASTIMPTAT", value);
    }

    /**
     * The built-in default is used both when nothing is stored and when a blank value is stored.
     * The resolved symbol is then cached.
     */
    public String getBenchmarkSymbol() {
        if (this.benchmarkSymbol == null || this.benchmarkSymbol.trim().isEmpty()) {
            String symbol = getSetting("PF_BENCHMARK_SYMBOL", String.class, "^GSPC").getValue();
            if (symbol.trim().isEmpty()) {
                symbol = "^GSPC";
            }
            benchmarkSymbol = symbol;
        }
        return benchmarkSymbol;
    }

    /**
     * A blank or null symbol is stored as given. The next get call then falls back to the default
     * and caches that.
     */
    public void setBenchmarkSymbol(String symbol) {
        setSetting("PF_BENCHMARK_SYMBOL", symbol);
        this.benchmarkSymbol = symbol;
    }

    /**
     * Fills the two lists passed in by the caller. A symbol with several holdings becomes one
     * group built by createGroupedPosition. A single holding is taken out of any group and marked
     * STANDARD. A symbol with an empty list is skipped. The summary is sorted at the end with
     * HoldingComparator. The list for each key is read without a null check, so every key in the
     * index must map to a list.
     */
    public void collectPositions(List<Holding> positionSummary, Map<String, Holding> positionHash) {
        Iterator<String> it = getHoldingsBySymbol().keySet().iterator();
        while (it.hasNext()) {
            String symbol = it.next();
            List<Holding> positions = getHoldingsForSymbol(symbol);
            if (positions.size() > 1) {
                Portfolio portfolio = createGroupedPosition(positions);
                positionSummary.add(portfolio);
                positionHash.put(symbol, portfolio);
            } else if (positions.size() > 0) {
                Holding position = positions.get(0);
                position.setGroup(null);
                position.setPositionType(RowType.STANDARD);
                positionSummary.add(position);
                positionHash.put(symbol, position);
            }
        }
        Collections.sort(positionSummary, new HoldingComparator(this));
    }

    /**
     * Overridable so a subclass can build another kind of group. The flag passed here is true,
     * while toString builds its groups with false.
     */
    protected Portfolio createGroupedPosition(List<Holding> positions) {
        return new Portfolio(positions, true);
    }

    /**
     * The first transaction's type decides the path for the whole array, and the array must not be
     * empty. Closing types go through applyTransactionBatch together, then recalculate runs once,
     * and the result is null. All other types are applied one at a time, and the holding from the
     * last one is returned.
     */
    public Holding applyTransactions(TransactionModel[] txs) {
        Holding lastPosition = null;
        switch (txs[0].getTransactionType()) {
            case SELL:
            case COVER_SHORT:
            case SHARES_OUT:
                applyTransactionBatch(txs);
                recalculate();
                break;
            default:
                for (TransactionModel tx : txs) {
                    lastPosition = applyTransaction(tx);
                }
                break;
        }
        return lastPosition;
    }

    /**
     * Each branch records or applies the transaction in its own way. After every branch, including
     * unknown types, the model is recalculated and the lot manager's transactions are sorted. Only
     * the opening types return a holding; closing, cash, split and corporate-action transactions
     * give null.
     */
    public Holding applyTransaction(TransactionModel tx) {
        Holding position = null;
        switch (tx.getTransactionType()) {
            case SELL:
            case COVER_SHORT:
            case SHARES_OUT:
                applyTransactionBatch(new TransactionModel[]{tx});
                break;
            case BUY:
            case SELL_SHORT:
            case SHARES_IN:
            case DIVIDEND_REINVEST:
            case CAPGAIN_REINVEST:
            case RETURN_OF_CAPITAL_REINV:
            case INTEREST_IN_REINVEST:
                position = addPosition(tx);
                break;
            case CAPGAIN:
            case DIVIDEND:
            case RETURN_OF_CAPITAL:
                applyCashFlow(tx);
                break;
            case CASH_IN:
            case INTEREST_IN:
            case OTHER_IN:
                applyCashFlow(tx);
                break;
            case CASH_OUT:
            case INTEREST_OUT:
            case OTHER_OUT:
            case FEES:
                applyCashFlow(tx);
                break;
            case SPLIT:
                applySplit(tx);
                break;
            case CORP_ACTION:
                applyCorpAction(tx);
                break;
            default:
                break;
        }
        recalculate();
        getLotManager().sortTransactions();
        return position;
    }

    /**
     * Two paths. On a type change, the stored oldTx is undone and removed, and its edited copy tx
     * is applied from scratch. On the same type, tx takes oldTx's id and place in the lot manager,
     * and the holding is adjusted in place by the difference.
     */
    public Holding replaceTransaction(TransactionModel tx, TransactionModel oldTx) {
        // A holding is returned only when one could be found or created for tx.
        Holding position = null;
        if (tx.getTransactionType() != oldTx.getTransactionType()) {
            // The old holding is captured before tx is applied, so its comment, category,
            // rates and type can be carried to the new holding.
            Holding oldPosition = removeTransaction(oldTx, true);
            // The description and state are copied only in auto-sync mode, because only then is tx
            // written to the store.
            if (getAutoSync()) {
                tx.setDescription(TransactionModel.describe(tx));
                tx.copyStateFrom(oldTx);
            }
            position = applyTransaction(tx);
            // Details are carried over only when both the old and the new holding exist. A sell
            // that closed a lot returns no holding, so it carries nothing.
            if (oldPosition != null && position != null) {
                position.copyDetailsFrom(oldPosition);
                position.setComment(oldPosition.getComment());
                position.setCategory(oldPosition.getCategory());
                // The cache is reset after the copied details and before the rates, so the rates
                // set next are not overwritten by cached values.
                position.resetCache();
                position.setExchangeRate(oldPosition.getExchangeRate());
                position.setDisplayExchangeRate(oldPosition.getDisplayExchangeRate());
                position.setPositionType(oldPosition.positionType);
                refreshPosition(position);
            }
        } else {
            // Taking oldTx's id makes the flush in refreshTransaction write over the old row
            // instead of adding a new one.
            if (getAutoSync()) {
                tx.setDescription(TransactionModel.describe(tx));
                tx.copyStateFrom(oldTx);
                tx.setId(oldTx.getId());
                refreshTransaction(tx);
            }
            // The swap in the lot manager happens even with auto sync off, unlike addToLots.
            getLotManager().removeTransaction(oldTx);
            getLotManager().addTransaction(tx);
            // Moves cash by the difference: the old amount is reversed and the new one applied,
            // each only when its transaction updates cash.
            adjustRelatedCash(tx, oldTx);
            position = findMatchingPosition(tx);
            if (position != null) {
                switch (tx.getTransactionType()) {
                    case SELL:
                    case COVER_SHORT:
                    case SHARES_OUT:
                        // updatePositionValues sets the price from tx, so the live price is saved
                        // before and put back after. A sell should not change the holding's market
                        // price.
                        Money latestPrice = position.getPrice();
                        updatePositionValues(position, tx, oldTx);
                        position.setPrice(latestPrice);
                        break;
                    case BUY:
                    case SELL_SHORT:
                    case SHARES_IN:
                        position.setPurchaseDate(tx.getDate());
                        updatePositionValues(position, tx, oldTx);
                        break;
                    // Splits and corporate actions are not adjusted in place here; their effect
                    // stays as it was when first applied.
                    case SPLIT:
                    case CORP_ACTION:
                        break;
                    default:
                        position.setPurchaseDate(tx.getDate());
                        updatePositionValues(position, tx, oldTx);
                        break;
                }
                refreshPosition(position);
                position.setLatestTransaction(null);
                // A grouped holding has its group's totals refreshed, which covers the holding; a
                // holding outside any group is recalculated on its own.
                if (position.getGroup() != null) {
                    position.getGroup().refreshTotals();
                } else {
                    position.recalculate();
                }
            }
            recalculate();
        }
        // Currencies are compared by reference. When they differ, every transaction and holding of
        // the symbol takes the new currency.
        if (tx.getCurrency() != oldTx.getCurrency()) {
            changeCurrency(tx, tx.getCurrency());
        }
        getLotManager().sortTransactions();
        return position;
    }

    /**
     * Deleting transactions here does not change any holding's shares; only their cash effect is
     * undone, and only when asked. Holdings are removed as given. recalculate runs once at the
     * end.
     */
    public void deleteItems(TransactionModel[] transactions, Holding[] positions, boolean adjustCashBalance) {
        if (transactions != null) {
            for (TransactionModel tx : transactions) {
                tx.markDeleted();
                getLotManager().removeTransaction(tx);
                if (adjustCashBalance) {
                    reverseCashBalance(tx, false);
                }
            }
        }
        if (positions != null) {
            for (Holding position : positions) {
                position.markDeleted();
                removeItem(position);
            }
        }
        recalculate();
    }

    /**
     * First tx, then every transaction the lot manager returns for the symbol with a null type
     * list, take the currency and are flushed. Each holding's rate becomes one when the currency
     * is the portfolio's own, and tx's rate otherwise.
     */
    public void changeCurrency(TransactionModel transaction, com.sme.base.Currency currency) {
        transaction.setCurrency(currency);
        refreshTransaction(transaction);
        List<TransactionModel> transactions = getLotManager().getTransactionsOfType(transaction.getSymbol(), (TransactionType2[]) null);
        for (TransactionModel mt : transactions) {
            mt.setCurrency(currency);
            refreshTransaction(mt);
        }
        List<Holding> positions = getHoldingsForSymbol(transaction.getSymbol());
        if (positions != null) {
            for (Holding holding : positions) {
                if (currency == getCurrency()) {
                    holding.setExchangeRate(Money.ONE);
                } else {
                    holding.setExchangeRate(transaction.getExchangeRate());
                }
                holding.setCurrency(currency);
                refreshPosition(holding);
            }
        }
        recalculate();
    }

    /**
     * Changes the holding by the difference between the old and new share counts. Both counts are
     * first scaled by each split or corporate action dated on or after oldTx. For example, with
     * old 10 shares, new 12 at price 50, and a later 2-for-1 split, the counts become 20 and 24
     * and the price 25. A buy then moves the holding by -20+24=+4, while a sell moves it the other
     * way.
     */
    void updatePositionValues(Holding position, TransactionModel tx, TransactionModel oldTx) {
        Money amount = tx.getShares();
        Money oldAmount = oldTx.getShares();
        Money priceAmount = tx.getPrice();
        List<TransactionModel> adjustments = getLotManager().getTransactionsOfType(tx.getSymbol(), TransactionType2.SPLIT, TransactionType2.CORP_ACTION);
        if (!adjustments.isEmpty()) {
            for (TransactionModel adjustment : adjustments) {
                if (DateUtil.isOnOrBefore(oldTx.getDate(), adjustment.getDate())) {
                    amount = amount.multiply(adjustment.getShares());
                    oldAmount = oldAmount.multiply(adjustment.getShares());
                    switch (adjustment.getTransactionType()) {
                        case SPLIT:
                            priceAmount = priceAmount.divide(adjustment.getShares());
                            break;
                        case CORP_ACTION:
                            priceAmount = priceAmount.multiply(adjustment.getPrice());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        position.setPrice(priceAmount);
        switch (tx.getTransactionType()) {
            case SELL:
            case COVER_SHORT:
            case SHARES_OUT:
                position.setShares(position.getShares().add(oldAmount).subtract(amount));
                break;
            default:
                position.setShares(position.getShares().subtract(oldAmount).add(amount));
                break;
        }
    }

    /**
     * The order matters. The transaction is flushed and recorded and cash moves before the holding
     * exists. The holding is flushed before its id is copied back to the transaction, which is
     * then flushed again so the store keeps the link.
     */
    Holding addPosition(TransactionModel tx) {
        refreshTransaction(tx);
        addToLots(tx);
        adjustCashBalance(tx, false);
        Holding position = createPosition(tx);
        if (!getAutoSync() && getGainLossTracking()) {
            position.setId(tx.getLotId());
        }
        refreshPosition(position);
        addItem(position);
        if (getAutoSync()) {
            tx.setPositionId(position.getId());
            refreshTransaction(tx);
            position.setLatestTransaction(tx);
        }
        return position;
    }

    /**
     * Sorted with TransactionManager.sortArray and undone from the end of that order back to the
     * start, so a later transaction is reversed before the earlier ones it was applied on top of.
     */
    public void removeTransactions(TransactionModel[] transactions) {
        TransactionManager.sortArray(transactions);
        for (int i = transactions.length - 1; i >= 0; i--) {
            removeTransaction(transactions[i], false);
        }
    }

    /**
     * The cash effect is reversed first for every type. Only the opening types return a holding,
     * namely the one sellFromPosition closed; every other case returns null. The transaction
     * always leaves the lot manager. With auto sync on its row is deleted, by id when isPartial is
     * set.
     */
    public Holding removeTransaction(final TransactionModel tx, boolean isPartial) {
        reverseCashBalance(tx, false);
        Holding position = null;
        switch (tx.getTransactionType()) {
            case SELL:
            case COVER_SHORT:
            case SHARES_OUT:
                Holding matchingPos = findSpecificPosition(tx);
                if (matchingPos == null) {
                    // Restore the sold lot from the latest opening transaction, or from a reversed copy
                    Set<TransactionModel> matching = getLotManager().getRelatedTransactions(tx, TransactionType2.BUY, TransactionType2.SELL_SHORT, TransactionType2.SHARES_IN, TransactionType2.CAPGAIN_REINVEST, TransactionType2.DIVIDEND_REINVEST, TransactionType2.RETURN_OF_CAPITAL_REINV, TransactionType2.INTEREST_IN_REINVEST);
                    // When no opening transaction is related, a copy of tx with the opposite type
                    // stands in for it, so the restored holding has the sold symbol, price and
                    // date.
                    TransactionModel lastTx = null;
                    if (matching.isEmpty()) {
                        lastTx = tx.copy();
                        lastTx.setTransactionType(tx.getTransactionType().getOpposite());
                    } else {
                        ArrayList<TransactionModel> list = new ArrayList<TransactionModel>(matching);
                        TransactionManager.sortList(list);
                        lastTx = list.get(list.size() - 1);
                    }
                    // The restored holding takes its details from lastTx but its share count from
                    // the closing tx, so only the sold shares come back.
                    Holding restored = createPosition(lastTx);
                    restored.setShares(tx.getShares());
                    refreshPosition(restored);
                    addItem(restored);
                    break;
                } else {
                    // Adds the sold shares back to the lot they were sold from.
                    Money sharesBalance = matchingPos.getShares().add(tx.getShares());
                    matchingPos.setShares(sharesBalance);
                    refreshPosition(matchingPos);
                    break;
                }
            case BUY:
            case SELL_SHORT:
            case SHARES_IN:
            case DIVIDEND_REINVEST:
            case CAPGAIN_REINVEST:
            case RETURN_OF_CAPITAL_REINV:
            case INTEREST_IN_REINVEST:
                // Undoing a purchase sells its shares with processTx false, so no cash moves again
                // and nothing is added to the lot manager.
                position = sellFromPosition(tx, false, isPartial);
                break;
            case SPLIT:
                // Undone only on the holdings bought on or before its date, as it was applied.
                List<Holding> positions = getPositionsOn(tx.getSymbol(), tx.getDate());
                // Each matching holding is rescaled by the split factor stored in the
                // transaction's shares.
                for (Holding pos : positions) {
                    pos.undoSplit(tx.getShares());
                    refreshPosition(pos);
                }
                break;
            case CORP_ACTION:
                positions = getPositionsOn(tx.getSymbol(), tx.getDate());
                for (Holding pos : positions) {
                    pos.undoCorporateAction(tx.getPrice(), tx.getShares());
                    refreshPosition(pos);
                }
                break;
            default:
                break;
        }
        getLotManager().removeTransaction(tx);
        if (getAutoSync()) {
            if (isPartial) {
                getDatabase().getPortfolioTransactionDao().deleteById(tx.getId());
            } else {
                getDatabase().getPortfolioTransactionDao().delete(tx);
            }
        }
        return position;
    }

    Holding createPosition(TransactionModel tx) {
        // The holding comes from the database factory, and every field is taken from the
        // transaction. Nothing is flushed or added here; the caller does that.
        Holding position = getDatabase().getFactory().createHolding();
        position.setPortfolioId(getId());
        position.setAccount(this);
        position.setSymbol(tx.getSymbol());
        position.setSymbolName(tx.getSymbolName());
        position.setPrice(tx.getPrice());
        position.setNotes(tx.getNotes());
        position.setCurrency(tx.getCurrency());
        position.setPurchaseDate(tx.getDate());
        position.setShares(tx.getShares());
        // Each reinvest type gets a side of its own, except interest reinvestment, which shares
        // the dividend-reinvest side. Every type not listed is long.
        switch (tx.getTransactionType()) {
            case SELL_SHORT:
                position.setSide(PositionSide.SHORT);
                break;
            case DIVIDEND_REINVEST:
                position.setSide(PositionSide.DIVIDEND_REINVEST);
                break;
            case CAPGAIN_REINVEST:
                position.setSide(PositionSide.CAPGAIN_REINVEST);
                break;
            case RETURN_OF_CAPITAL_REINV:
                position.setSide(PositionSide.RETURN_OF_CAPITAL_REINV);
                break;
            case INTEREST_IN_REINVEST:
                position.setSide(PositionSide.DIVIDEND_REINVEST);
                break;
            default:
                position.setSide(PositionSide.LONG);
                break;
        }
        // The rate is copied only when it is positive and the currency object differs from the
        // portfolio's; otherwise the holding keeps the rate the factory gave it.
        if (tx.getExchangeRate().isPositive() && tx.getCurrency() != getCurrency()) {
            position.setExchangeRate(tx.getExchangeRate());
        }
        return position;
    }

    /**
     * With several transactions, each one closes the holding it matches, and one with no match is
     * skipped. A single transaction goes through sellFromPosition, which can also sell across
     * several lots.
     */
    void applyTransactionBatch(TransactionModel[] transactions) {
        if (transactions.length > 1) {
            for (TransactionModel tx : transactions) {
                Holding pos = findMatchingPosition(tx);
                if (pos != null) {
                    applySell(tx, pos, true, true);
                }
            }
        } else {
            sellFromPosition(transactions[0], true, false);
        }
    }

    /**
     * Three cases. A matched holding no bigger than the sale is closed, and any rest is sold by
     * recursion. A matched, larger holding is reduced. With no match, the symbol's holdings are
     * sold in list order. For example, holdings of 4, 6 and 10 with a sale of 12 close the 4 and
     * the 6 and leave 8 of the 10.
     */
    Holding sellFromPosition(TransactionModel tx, boolean processTx, boolean isPartial) {
        Holding position = findMatchingPosition(tx);
        if (position != null && position.getShares().isLessOrEqual(tx.getShares())) {
            // Worked out before applySell caps tx at the holding's shares. For example, a holding
            // of 10 with a sale of 15 leaves 5 to sell.
            Money remainingShares = tx.getShares().subtract(position.getShares());
            // Passing processTx for both flags means the transaction is recorded and cash moves
            // only when processTx is set.
            applySell(tx, position, processTx, processTx);
            if (getAutoSync()) {
                if (isPartial) {
                    getDatabase().getPriceDao().deleteById(position.getId());
                } else {
                    getDatabase().getPriceDao().delete(position);
                }
            }
            // A recursive rest sale returns null here, not the holding it touched.
            if (remainingShares.isNotPositive()) {
                return position;
            }
            // Sell the rest from the other lots, without commission or fees
            TransactionModel modTx = tx.copy();
            // The rest is sold without commission or fees, which stay on the first lot, and its
            // amount and totals are computed again from the smaller share count.
            modTx.setShares(remainingShares);
            modTx.setCommission(Money.ZERO);
            modTx.setFees(Money.ZERO);
            modTx.setAmount(modTx.computeAmount());
            modTx.setTotal(modTx.computeNetTotal());
            sellFromPosition(modTx, processTx, isPartial);
        } else if (position != null) {
            if (processTx) {
                refreshTransaction(tx);
                addToLots(tx);
            }
            // The gain or loss is measured against the opening transaction linked to this holding.
            recordGainLoss(tx.getShares(), position.latestTransaction(), tx);
            if (processTx) {
                adjustCashBalance(tx, false);
            }
            Money sharesBalance = position.getShares().subtract(tx.getShares());
            position.setShares(sharesBalance);
            refreshPosition(position);
        } else {
            // No holding matched by lot or by shares and date, so the sale is spread over the
            // symbol's holdings.
            List<Holding> positions = getHoldingsForSymbol(tx.getSymbol());
            if (positions != null) {
                List<Holding> dels = new ArrayList<Holding>();
                Money remainingShares = tx.getShares();
                Money totalShares = sumShares(positions);
                // The sale is capped at the shares held, with amounts computed again. For example,
                // holdings of 4 against a sale of 10 turn it into a sale of 4.
                if (totalShares.isLessThan(remainingShares)) {
                    tx.setShares(totalShares);
                    tx.setAmount(tx.computeAmount());
                    tx.setTotal(tx.computeTotal());
                }
                // A holding exactly equal to what is left, or smaller, is closed and queued for
                // removal. A larger one is reduced and ends the walk. In the equal and larger
                // cases tx is linked to the holding's id.
                for (Holding pos : positions) {
                    if (remainingShares.isZero()) {
                        break;
                    } else if (pos.getShares().isEqualTo(remainingShares)) {
                        recordGainLoss(remainingShares, pos.latestTransaction(), tx);
                        if (getAutoSync()) {
                            pos.markDeleted();
                        }
                        dels.add(pos);
                        remainingShares = Money.ZERO;
                        tx.setPositionId(pos.getId());
                    } else if (pos.getShares().isLessThan(remainingShares)) {
                        recordGainLoss(pos.getShares(), pos.latestTransaction(), tx);
                        remainingShares = remainingShares.subtract(pos.getShares());
                        if (getAutoSync()) {
                            pos.markDeleted();
                        }
                        dels.add(pos);
                    } else {
                        if (getAutoSync() && pos.latestTransaction() != null) {
                            tx.setOpenTransactionId(pos.latestTransaction().getId());
                        }
                        if (pos.latestTransaction() != null) {
                            recordGainLoss(remainingShares, pos.latestTransaction(), tx);
                        }
                        Money sharesBalance = pos.getShares().subtract(remainingShares);
                        pos.setShares(sharesBalance);
                        refreshPosition(pos);
                        remainingShares = Money.ZERO;
                        tx.setPositionId(pos.getId());
                        break;
                    }
                }
                // The transaction is recorded and cash moves once, after the walk, so the cash
                // uses the capped amount.
                if (processTx) {
                    refreshTransaction(tx);
                    addToLots(tx);
                    adjustCashBalance(tx, false);
                }
                // Deleted holdings leave the model only after the walk over the symbol's list has
                // ended. The row is deleted by id only in partial mode, and only while syncing.
                for (Holding pos : dels) {
                    removeItem(pos);
                    if (isPartial && getAutoSync()) {
                        getDatabase().getPriceDao().deleteById(pos.getId());
                    }
                }
                // A holding is returned only when exactly one was closed; in every other case the
                // method gives null.
                if (dels.size() == 1) {
                    return dels.get(0);
                }
            } else {
                // With no holding of the symbol at all, the transaction is still recorded when
                // processTx is set, but no cash moves.
                LOG.debug("No item to remove for transaction: {}, {}", tx.toString(), processTx);
                if (processTx) {
                    refreshTransaction(tx);
                    addToLots(tx);
                }
            }
        }
        return null;
    }

    /**
     * Only transactions of type SPLIT are applied. The split reaches the holdings bought on or
     * before its date, so later purchases keep their share count. Only the group of the last
     * holding touched has its totals refreshed.
     */
    void applySplit(TransactionModel tx) {
        if (tx.getTransactionType() != TransactionType2.SPLIT) {
            return;
        }
        Holding position = null;
        List<Holding> positions = getPositionsOn(tx.getSymbol(), tx.getDate());
        for (Holding pos : positions) {
            pos.applySplit(tx.getShares());
            refreshPosition(pos);
            position = pos;
        }
        if (position != null && position.getGroup() != null) {
            position.getGroup().refreshTotals();
        }
        refreshTransaction(tx);
        addToLots(tx);
    }

    /**
     * Only transactions of type CORP_ACTION are applied. Like a split, it reaches the holdings
     * bought on or before its date, using the price and shares stored in the transaction; no cash
     * moves.
     */
    void applyCorpAction(TransactionModel tx) {
        if (tx.getTransactionType() != TransactionType2.CORP_ACTION) {
            return;
        }
        Holding position = null;
        List<Holding> positions = getPositionsOn(tx.getSymbol(), tx.getDate());
        for (Holding pos : positions) {
            pos.applyCorporateAction(tx.getPrice(), tx.getShares());
            refreshPosition(pos);
            position = pos;
        }
        if (position != null && position.getGroup() != null) {
            position.getGroup().refreshTotals();
        }
        refreshTransaction(tx);
        addToLots(tx);
    }

    /**
     * Touches no holding. The transaction is recorded and the cash balance moves by its amount.
     */
    void applyCashFlow(TransactionModel tx) {
        refreshTransaction(tx);
        addToLots(tx);
        adjustCashBalance(tx, false);
    }

    /**
     * The sale is capped at the holding's shares, and its amount and total are computed again
     * before cash moves. For example, a holding of 8 with a sale of 10 turns it into a sale of 8.
     * The holding always leaves the model; it is marked deleted only in auto-sync mode.
     */
    private void applySell(TransactionModel tx, Holding position, boolean processTx, boolean changeTxs) {
        if (tx.getShares().isGreaterThan(position.getShares())) {
            tx.setShares(position.getShares());
            tx.setAmount(tx.computeAmount());
            tx.setTotal(tx.computeTotal());
        }
        if (changeTxs) {
            refreshTransaction(tx);
            addToLots(tx);
        }
        recordGainLoss(tx.getShares(), position.latestTransaction(), tx);
        if (processTx) {
            adjustCashBalance(tx, false);
        }
        if (getAutoSync()) {
            position.markDeleted();
        }
        removeItem(position);
    }

    /**
     * Records the gain or loss on the closed shares. Nothing is recorded unless tracking is on,
     * and a missing opening transaction is only logged.
     */
    void recordGainLoss(Money shares, TransactionModel openTx, TransactionModel closeTx) {
        if (!getGainLossTracking()) {
            return;
        }
        if (openTx != null) {
            getCashManager().recordGainLoss(shares, openTx, closeTx);
        } else {
            LOG.warn("Ignoring gain/loss because openTransaction is null for closing transaction: {}", closeTx.toLogString());
        }
    }

    /**
     * The portfolio id is set before each flush, so a transaction made elsewhere is stored under
     * this portfolio.
     */
    void refreshTransaction(TransactionModel tx) {
        if (getAutoSync()) {
            tx.setPortfolioId(getId());
            tx.flush();
        }
    }

    void refreshPosition(Holding position) {
        if (getAutoSync()) {
            position.flush();
        }
    }

    /**
     * Skipped without auto sync, which leaves the lot manager holding only what was loaded or
     * added directly.
     */
    void addToLots(TransactionModel tx) {
        if (getAutoSync()) {
            getLotManager().addTransaction(tx);
        }
    }

    /**
     * Sign +1 applies the transaction's effect on cash; reverseCashBalance below uses -1 to undo
     * it.
     */
    private void adjustCashBalance(TransactionModel tx, boolean force) {
        adjustCashAmount(tx, Money.ONE, force);
    }

    private void reverseCashBalance(TransactionModel tx, boolean force) {
        adjustCashAmount(tx, Money.MINUS_ONE, force);
    }

    /**
     * The amount used for cash moves. Subclasses can override it.
     */
    protected Money getTransactionAmount(TransactionModel tx) {
        return tx.getAmount();
    }

    /**
     * Runs only when the transaction updates cash or force is set. Inflows add amount×sign and
     * outflows subtract it. For example, a BUY of 100 applied gives -100, and the same BUY
     * reversed gives +100. Other types, such as splits or shares in and out, move no cash, but the
     * model is still flushed.
     */
    private void adjustCashAmount(TransactionModel tx, Money balance, boolean force) {
        if (!(tx.getUpdateCash() || force)) {
            return;
        }
        switch (tx.getTransactionType()) {
            case SELL:
            case SELL_SHORT:
            case CAPGAIN:
            case DIVIDEND:
            case RETURN_OF_CAPITAL:
            case CASH_IN:
            case INTEREST_IN:
            case OTHER_IN:
                addCash(getTransactionAmount(tx).multiply(balance));
                break;
            case COVER_SHORT:
            case BUY:
            case CASH_OUT:
            case INTEREST_OUT:
            case OTHER_OUT:
            case FEES:
                addCash(getTransactionAmount(tx).multiply(balance.negate()));
                break;
            default:
                break;
        }
        flush();
    }

    /**
     * Does nothing unless the portfolio counts cash, so with that setting off every cash move is
     * dropped.
     */
    public void addCash(Money amount) {
        if (isIncludeCash()) {
            setCash(getCash().add(amount));
            flush();
        }
    }

    /**
     * Skipped when the new transaction's cash flag is null. For example, an old BUY of 100
     * replaced by a BUY of 120 gives +100 then -120, a net change of -20.
     */
    private void adjustRelatedCash(TransactionModel tx, TransactionModel oldTx) {
        if (tx.getUpdateCash() == null) return;
        reverseCashBalance(oldTx, false);
        adjustCashBalance(tx, false);
    }

    /**
     * For each symbol, the first holding stands for the symbol. Its currency chooses the exchange
     * quote, and only that holding gets the rate. The day's quote fields are written into every
     * holding's quote object, which must be a LiveQuoteData. The previous close is looked up one
     * day before the quote's date and is set only when found.
     */
    public void updateHistoricalPrices(Date date) {
        Iterator<String> symIter = getHoldingsBySymbol().keySet().iterator();
        while (symIter.hasNext()) {
            String symbol = symIter.next();
            List<Holding> positions = getHoldingsForSymbol(symbol);
            Holding position = positions.get(0);
            if (!position.getCurrency().equals(getCurrency())) {
                String currencySymbol = SymbolKey.exchangeSymbol(position.getCurrency(), getCurrency());
                HistoricalQuote quote = getHistoricalQuote(currencySymbol, date);
                if (quote != null) {
                    position.setExchangeRate(new Money(Double.valueOf(quote.getClose())));
                }
            }
            HistoricalQuote quote = getHistoricalQuote(position.getSymbol(), date);
            if (quote != null) {
                Money close = new Money(Double.valueOf(quote.getClose()));
                Money open = new Money(Double.valueOf(quote.getOpen()));
                Money high = new Money(Double.valueOf(quote.getHigh()));
                Money low = new Money(Double.valueOf(quote.getLow()));
                HistoricalQuote prevQuote = getHistoricalQuote(position.getSymbol(), DateUtil.addDays(quote.getDate(), -1));
                Money prevClose = null;
                if (prevQuote != null) {
                    prevClose = new Money(Double.valueOf(prevQuote.getClose()));
                }
                for (Holding holding : positions) {
                    com.sme.quotes.live.LiveQuoteData quoteData = (com.sme.quotes.live.LiveQuoteData) holding.getQuote();
                    quoteData.setPrice(close);
                    quoteData.setDate(quote.getDate());
                    quoteData.setOpen(open);
                    quoteData.setHigh(high);
                    quoteData.setLow(low);
                    quoteData.setHistorical(true);
                    if (prevClose != null) {
                        quoteData.setPreviousClose(prevClose);
                    }
                }
            }
        }
    }

    /**
     * Holdings bought on or before the date take the day's close and historical rate, and their
     * change is measured as of that date. Later purchases keep their price and measure from their
     * purchase date. Change and percent are the first and second values of getPriceChange.
     */
    public void updateDebugPrices(Date date) {
        Iterator<String> symIter = getHoldingsBySymbol().keySet().iterator();
        while (symIter.hasNext()) {
            String symbol = symIter.next();
            List<Holding> positions = getHoldingsForSymbol(symbol);
            Holding position = positions.get(0);
            Money currencyAmount = null;
            if (!position.getCurrency().equals(getCurrency())) {
                String currencySymbol = SymbolKey.exchangeSymbol(position.getCurrency(), getCurrency());
                HistoricalQuote quote = getHistoricalQuote(currencySymbol, date);
                if (quote != null) {
                    currencyAmount = new Money(Double.valueOf(quote.getClose()));
                }
            }
            HistoricalQuote quote = getHistoricalQuote(position.getSymbol(), date);
            if (quote != null) {
                Money price = new Money(Double.valueOf(quote.getClose()));
                for (Holding holding : positions) {
                    Date asOfDate = null;
                    if (com.sme.base.DateChecks.isNotAfter(holding.getPurchaseDate(), date)) {
                        asOfDate = date;
                        holding.setPrice(price);
                        if (currencyAmount != null) {
                            holding.setHistoricalRate(currencyAmount);
                        }
                    } else {
                        asOfDate = holding.getPurchaseDate();
                    }
                    LOG.debug("bj:({}){}, r={}, s={}, p={}", new Object[]{getName(), holding.getSymbol(), holding.getPriceChange(asOfDate), holding.getShares(), price});
                    Pair<Money, Money> priceChange = holding.getPriceChange(asOfDate);
                    holding.setChange(priceChange.getFirst());
                    holding.setChangePercent(priceChange.getSecond());
                }
            }
        }
    }

    /**
     * Rebuilds the holdings from the lot manager's transactions and logs both versions. A mismatch
     * only logs a warning, and the rebuilt state replaces the current one in every case. Each
     * rebuilt holding is re-pointed at this model and flushed before its id is written to its
     * latest transaction. Cash is taken from the rebuilt model too.
     */
    public void verifyAndRebuild() {
        PortfolioModel rebuilt = getLotManager().rebuildPortfolio(null, false);
        LOG.debug("Original PortfolioModel=\n{}", toString());
        LOG.debug("New PortfolioModel=\n{}", rebuilt.toString());
        if (!isSameAs(rebuilt)) {
            LOG.warn("Original is not the same as new!");
        }
        for (Holding position : getHoldings()) {
            position.markDeleted();
        }
        clearItems();
        for (Holding position : rebuilt.getHoldings()) {
            position.setPortfolioId(getId());
            position.setAccount(this);
            position.flush();
            TransactionModel tx = position.latestTransaction();
            if (tx != null) {
                tx.setPositionId(position.getId());
                tx.flush();
            }
        }
        setHoldings(rebuilt.getHoldings());
        setCash(rebuilt.getCash());
        flush();
        saveSettings();
    }

    /**
     * Values today's totals from the holdings' own open, high, low and total values, each scaled
     * by the holding's conversion rate. The total value stands for the close. When asked, the cash
     * passes through toReportingAmount and is added to all four totals.
     */
    public HistoricalQuote buildHistoricalTotals(boolean addCashBalance) {
        SimpleHistoricalQuote hqi = new SimpleHistoricalQuote();
        hqi.setSymbol(getName());
        hqi.setDate(new CurrentDate().getDate());
        Iterator<Holding> iter = getHoldings().iterator();
        while (iter.hasNext()) {
            Holding position = iter.next();
            hqi.setOpenTotal(hqi.getOpenTotal() + DoubleAmounts.of(scaleMoney(position, position.getOpenValue())).value());
            hqi.setHighTotal(hqi.getHighTotal() + DoubleAmounts.of(scaleMoney(position, position.getHighValue())).value());
            hqi.setLowTotal(hqi.getLowTotal() + DoubleAmounts.of(scaleMoney(position, position.getLowValue())).value());
            hqi.setCloseTotal(hqi.getCloseTotal() + DoubleAmounts.of(scaleMoney(position, position.getTotalValue())).value());
        }
        if (addCashBalance) {
            hqi.setCloseTotal(hqi.getCloseTotal() + DoubleAmounts.of(toReportingAmount(getCash())).value());
            hqi.setOpenTotal(hqi.getOpenTotal() + DoubleAmounts.of(toReportingAmount(getCash())).value());
            hqi.setHighTotal(hqi.getHighTotal() + DoubleAmounts.of(toReportingAmount(getCash())).value());
            hqi.setLowTotal(hqi.getLowTotal() + DoubleAmounts.of(toReportingAmount(getCash())).value());
        }
        return hqi;
    }

    /**
     * An empty date clears the cached result and returns null. The first loop fetches one quote
     * per symbol straight from the source, plus the exchange quote when the currency differs. The
     * second loop falls back to getHistoricalQuote for any symbol whose fetch gave null.
     */
    public HistoricalQuote getHistoricalTotals(DateTime date, boolean addCashBalance) {
        boolean hasTotals = false;
        if (com.sme.base.DateChecks.isEmpty(date)) {
            cachedHistory = null;
            return cachedHistory;
        }
        Map<String, HistoricalQuote> historicalQuotes = new HashMap<>();
        Date d = date.getDate();
        Iterator<String> symbolIter = getHoldingsBySymbol().keySet().iterator();
        while (symbolIter.hasNext()) {
            String symbol = symbolIter.next();
            Holding holding = getHoldingsForSymbol(symbol).get(0);
            HistoricalQuote quote = fetchHistoricalQuote(holding.getSymbol(), d);
            historicalQuotes.put(holding.getSymbol(), quote);
            if (quote != null) {
                hasTotals = true;
            }
            if (!holding.getCurrency().equals(getCurrency())) {
                String currencySymbol = SymbolKey.exchangeSymbol(holding.getCurrency(), getCurrency());
                historicalQuotes.put(currencySymbol, getHistoricalQuote(currencySymbol, d));
            }
        }
        if (hasTotals == false && items.size() > 0) {
        }
        SimpleHistoricalQuote hqi = new SimpleHistoricalQuote();
        hqi.setSymbol(getName());
        hqi.setDate(d);
        Iterator<Holding> iter = getHoldings().iterator();
        while (iter.hasNext()) {
            Holding position = iter.next();
            HistoricalQuote quote = historicalQuotes.get(position.getSymbol());
            if (quote == null) {
                quote = getHistoricalQuote(position.getSymbol(), d);
            }
            HistoricalQuote eQuote = null;
            if (!position.getCurrency().equals(getCurrency())) {
                eQuote = historicalQuotes.get(SymbolKey.exchangeSymbol(position.getCurrency(), getCurrency()));
                if (eQuote != null) {
                    // The holding's exchange rate is changed in place, so it keeps the historical
                    // rate after this call.
                    position.setExchangeRate(new Money(Double.valueOf(eQuote.getClose())));
                }
            }
            if (quote == null) {
                // Without a quote the current value stands for every price of the day
                double currentValue = eQuote == null ? DoubleAmounts.of(position.getTotalValue()).value() : DoubleAmounts.of(position.getConvertedTotalValue()).value();
                hqi.setOpenTotal(hqi.getOpenTotal() + currentValue);
                hqi.setHighTotal(hqi.getHighTotal() + currentValue);
                hqi.setLowTotal(hqi.getLowTotal() + currentValue);
                hqi.setCloseTotal(hqi.getCloseTotal() + currentValue);
                continue;
            }
            // The holding's quote price is set to the open, high, low and close in turn, and the
            // converted total is read after each step. The quote is left at the close. A group
            // first has its quote object set on it.
            com.sme.quotes.live.LiveQuoteData liveQuote = (com.sme.quotes.live.LiveQuoteData) position.getQuote();
            if (position instanceof Portfolio) {
                position.setQuote(liveQuote, true);
            }
            liveQuote.setPrice(new Money(new BigDecimal(quote.getOpen())));
            hqi.setOpenTotal(hqi.getOpenTotal() + DoubleAmounts.of(position.getConvertedTotalValue()).value());
            liveQuote.setPrice(new Money(new BigDecimal(quote.getHigh())));
            hqi.setHighTotal(hqi.getHighTotal() + DoubleAmounts.of(position.getConvertedTotalValue()).value());
            liveQuote.setPrice(new Money(new BigDecimal(quote.getLow())));
            hqi.setLowTotal(hqi.getLowTotal() + DoubleAmounts.of(position.getConvertedTotalValue()).value());
            liveQuote.setPrice(new Money(new BigDecimal(quote.getClose())));
            hqi.setCloseTotal(hqi.getCloseTotal() + DoubleAmounts.of(position.getConvertedTotalValue()).value());
        }
        // Cash is added as it is here, unlike buildHistoricalTotals, which passes it through
        // toReportingAmount.
        if (addCashBalance) {
            hqi.setCloseTotal(hqi.getCloseTotal() + DoubleAmounts.of(getCash()).value());
            hqi.setOpenTotal(hqi.getOpenTotal() + DoubleAmounts.of(getCash()).value());
            hqi.setHighTotal(hqi.getHighTotal() + DoubleAmounts.of(getCash()).value());
            hqi.setLowTotal(hqi.getLowTotal() + DoubleAmounts.of(getCash()).value());
        }
        cachedHistory = hqi;
        return cachedHistory;
    }

    /**
     * Returns null when the quote source fails or delivers nothing.
     */
    protected HistoricalQuote fetchHistoricalQuote(String symbol, Date date) {
        // The source delivers into the sink, and the quote is read from it afterwards.
        HistoricalQuoteSink sink = new HistoricalQuoteSink();
        HistoricalQuote quote = null;
        try {
            quoteProvider.getHistoricalSource().fetch(symbol, date, sink);
            quote = sink.getQuote();
        } catch (QuoteException e) {
            quote = null;
        }
        return quote;
    }

    protected HistoricalQuote getHistoricalQuote(String symbol, Date date) {
        // Unlike fetchHistoricalQuote, this goes through QuoteLookup, passing the provider and
        // true.
        return QuoteLookup.find(symbol, date, quoteProvider, true);
    }

    protected Money scaleMoney(Holding position, Money amount) {
        // Converts an amount by the holding's conversion rate; buildHistoricalTotals uses it for
        // each holding value.
        return amount.multiply(position.getConversionRate());
    }

    protected Money toReportingAmount(Money amount) {
        // Returns the amount unchanged here; subclasses can convert cash before it is added to
        // totals.
        return amount;
    }

    /**
     * A lot id of -1 means none, and the id match is tried first. Otherwise the first holding with
     * equal shares bought on the same day is taken. For example, a sale of 10 dated on a purchase
     * day matches a 10-share holding from that day. Null when the symbol has no list or nothing
     * matches.
     */
    public Holding findMatchingPosition(TransactionModel tx) {
        List<Holding> positions = getHoldingsForSymbol(tx.getSymbol());
        if (positions == null) {
            return null;
        }
        if (tx.getLotId() != -1L) {
            for (Holding pos : positions) {
                if (matchesLot(tx, pos)) {
                    return pos;
                }
            }
        }
        for (Holding pos : positions) {
            if (tx.getShares().isEqualTo(pos.getShares()) && DateUtil.isSameDay(tx.getDate(), pos.getPurchaseDate())) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Matches only by lot id, with no fallback on shares and date, so a transaction with lot id -1
     * always gives null.
     */
    public Holding findSpecificPosition(TransactionModel tx) {
        List<Holding> positions = getHoldingsForSymbol(tx.getSymbol());
        if (positions == null) {
            return null;
        }
        if (tx.getLotId() != -1L) {
            for (Holding pos : positions) {
                if (matchesLot(tx, pos)) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * Scans all holdings, not the symbol index, and includes purchases made on the date itself.
     */
    public List<Holding> getPositionsOn(String symbol, Date date) {
        List<Holding> positions = new ArrayList<>();
        for (Holding position : getHoldings()) {
            if (position.getSymbol().equals(symbol) && DateUtil.isOnOrBefore(position.getPurchaseDate(), date)) {
                positions.add(position);
            }
        }
        return positions;
    }

    /**
     * The input is normalized once. Each key matches either as it stands or after normalizing, and
     * the first match in the index's key order wins. Null input or no match gives null.
     */
    public String findSymbolKey(String symbolName) {
        if (symbolName == null) {
            return null;
        }
        String lookupName = SymbolNormalizer.normalize(symbolName);
        Iterator<String> nameIter = getHoldingsBySymbol().keySet().iterator();
        while (nameIter.hasNext()) {
            String symbolKey = nameIter.next();
            if (symbolKey.equals(lookupName) || SymbolNormalizer.normalize(symbolKey).equals(lookupName)) {
                return symbolKey;
            }
        }
        return null;
    }

    private boolean matchesLot(TransactionModel tx, Holding pos) {
        // The -1 check keeps a transaction with no lot from matching a holding whose id is -1.
        return (tx.getLotId() != -1 && tx.getLotId() == pos.getId());
    }

    /**
     * Any key ending in "ExchangeRate" is owned by this class, which matches the field registered
     * in the static block.
     */
    @Override
    public Class<?> getClassForKey(String name) {
        if (name.endsWith("ExchangeRate")) {
            return PortfolioModel.class;
        } else {
            return super.getClassForKey(name);
        }
    }

    /**
     * Writes one row per symbol in sorted order. A symbol with several holdings gets "(n)" in
     * front and is summed through a temporary group; a single holding gets three spaces, so the
     * columns line up for counts under ten. The total adds each row's converted value plus the
     * cash when cash is counted. verifyAndRebuild logs this text.
     */
    @Override
    public String toString() {
        MoneyFormatter mf = new MoneyFormatter();
        Money total = Money.ZERO;
        final int COL_WIDTH = 12;
        final int SYMBOL_WIDTH = 15;
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtil.padRight("   Symbol", SYMBOL_WIDTH + 3));
        sb.append(StringUtil.padLeft("Shares", COL_WIDTH));
        sb.append(StringUtil.padLeft("LastTrade", COL_WIDTH));
        sb.append(StringUtil.padLeft("TotalVal", COL_WIDTH));
        sb.append(StringUtil.padLeft("ExchRate", COL_WIDTH));
        sb.append(StringUtil.padLeft("TotalValR", COL_WIDTH));
        sb.append("\n");
        List<String> symbols = new ArrayList<String>(getHoldingsBySymbol().keySet());
        Collections.sort(symbols);
        Iterator<String> iter = symbols.iterator();
        while (iter.hasNext()) {
            String symbolName = iter.next();
            List<Holding> positions = getHoldingsForSymbol(symbolName);
            Holding holding;
            if (positions.size() > 1) {
                sb.append("(").append(positions.size()).append(")");
                holding = new Portfolio(positions, false);
            } else {
                sb.append("   ");
                holding = positions.get(0);
            }
            sb.append(StringUtil.padRight(holding.getSymbol() + "[" + holding.getId() + "]", SYMBOL_WIDTH));
            sb.append(StringUtil.padLeft(mf.format(holding.getShares()), COL_WIDTH));
            sb.append(StringUtil.padLeft(mf.format(holding.getLastTrade()), COL_WIDTH));
            sb.append(StringUtil.padLeft(mf.format(holding.getTotalValue()), COL_WIDTH));
            sb.append(StringUtil.padLeft(mf.format(holding.getConversionRate()), COL_WIDTH));
            sb.append(StringUtil.padLeft(mf.format(holding.getConvertedTotalValue()), COL_WIDTH));
            sb.append("\n");
            total = total.add(holding.getConvertedTotalValue());
        }
        if (this.isIncludeCash()) {
            sb.append(StringUtil.padRight("   Cash", SYMBOL_WIDTH + 3)).append(StringUtil.padLeft(mf.format(this.getCash()), COL_WIDTH * 3)).append("\n");
            total = total.add(getCash());
        }
        sb.append("------------------------------------------------\n");
        sb.append(StringUtil.padRight("   Total", SYMBOL_WIDTH + 3)).append(StringUtil.padLeft(mf.format(total), COL_WIDTH * 3));
        return sb.toString();
    }

    /**
     * The two sorted symbol lists are paired by position, so a single missing symbol makes every
     * later pair differ by name. Holdings are looked up by this side's name on both models. Every
     * difference is logged, not only the first, and cash is compared at the end.
     */
    public boolean isSameAs(PortfolioModel other) {
        boolean result = true;
        MoneyFormatter mf = new MoneyFormatter();
        List<String> symbols = new ArrayList<String>(getHoldingsBySymbol().keySet());
        Collections.sort(symbols);
        List<String> otherSymbols = new ArrayList<String>(other.getHoldingsBySymbol().keySet());
        Collections.sort(otherSymbols);
        for (int i = 0; i < symbols.size(); i++) {
            String symbolName = symbols.get(i);
            if (i < otherSymbols.size()) {
                String otherSymbolName = otherSymbols.get(i);
                if (!symbolName.equals(otherSymbolName)) {
                    result = false;
                    LOG.debug("{} != {}", symbolName, otherSymbolName);
                }
                List<Holding> positions = getHoldingsForSymbol(symbolName);
                List<Holding> otherPositions = other.getHoldingsForSymbol(symbolName);
                if (positions == null || otherPositions == null || positions.size() != otherPositions.size()) {
                    result = false;
                    LOG.debug("this.{}.size:{} != other.{}.size:{}", symbolName, (positions == null) ? "null" : positions.size(), symbolName, (otherPositions == null) ? "null" : otherPositions.size());
                }
                Money sharesBalance = sumShares(positions);
                Money otherSharesBalance = sumShares(otherPositions);
                if (!sharesBalance.isEqualTo(otherSharesBalance)) {
                    result = false;
                    LOG.debug("this.{}.shares:{} != other.{}.shares:{}", symbolName, mf.format(sharesBalance), symbolName, mf.format(otherSharesBalance));
                }
            } else {
                result = false;
                LOG.debug("{} missing from other.", symbolName);
            }
        }
        for (int i = symbols.size(); i < otherSymbols.size(); i++) {
            result = false;
            LOG.debug("{} missing from this.", otherSymbols.get(i));
        }
        if (!getCash().isEqualTo(other.getCash())) {
            result = false;
            LOG.debug("this.cash:{} != other.cash:{} : diff={}", mf.format(getCash()), mf.format(other.getCash()), mf.format(getCash().subtract(other.getCash())));
        }
        return result;
    }

    /**
     * A null list gives zero.
     */
    Money sumShares(List<Holding> positions) {
        Money sharesBalance = Money.ZERO;
        if (positions != null) {
            for (Holding pos : positions) {
                sharesBalance = sharesBalance.add(pos.getShares());
            }
        }
        return sharesBalance;
    }

    /**
     * A quote for the portfolio-to-default pair becomes the default rate. For each holding, the
     * pair to the portfolio currency sets its exchange rate, and the pair to the default currency
     * sets its display rate. When the portfolio currency is the default one, both symbols are the
     * same and both rates are set. A holding is returned if either rate was set.
     */
    @Override
    protected List<Holding> getPositionsForQuote(com.sme.quotes.live.LiveQuote quote, com.sme.base.Currency defaultCurrency) {
        List<Holding> affectedPositions = new ArrayList<>();
        if (SymbolKey.exchangeSymbol(getCurrency(), defaultCurrency).equals(quote.getSymbol())) {
            setDefaultExchangeRate(quote.getPrice());
        }
        for (Holding holding : getHoldings()) {
            String localExchangeSymbol = SymbolKey.exchangeSymbol(holding.getCurrency(), getCurrency());
            String selectedExchangeSymbol = SymbolKey.exchangeSymbol(holding.getCurrency(), defaultCurrency);
            boolean added = false;
            if (localExchangeSymbol.equals(quote.getSymbol())) {
                holding.setExchangeRate(quote.getPrice());
                added = true;
            }
            if (selectedExchangeSymbol.equals(quote.getSymbol())) {
                holding.setDisplayExchangeRate(quote.getPrice());
                added = true;
            }
            if (added) {
                affectedPositions.add(holding);
            }
        }
        return affectedPositions;
    }

    /**
     * The superclass renames the holdings. The transactions under the old symbol are then renamed
     * and flushed directly, not through refreshTransaction, so they are written even with auto
     * sync off.
     */
    @Override
    public List<Holding> renameSymbol(String oldSymbolName, String newSymbolName) {
        List<Holding> renamedPositions = super.renameSymbol(oldSymbolName, newSymbolName);
        List<TransactionModel> trxList = getLotManager().getTransactionsForSymbol(oldSymbolName);
        if (trxList != null) {
            for (TransactionModel trx : trxList) {
                trx.setSymbol(newSymbolName);
                trx.flush();
            }
        }
        return renamedPositions;
    }

    /**
     * Only the first holding's group and display group receive the quote.
     */
    @Override
    protected void updateFromQuote(com.sme.quotes.live.LiveQuote quote) {
        List<Holding> positions = getHoldingsForSymbol(quote.getSymbol());
        if (positions != null && positions.size() > 0) {
            Holding position = positions.get(0);
            if (position.getGroup() != null) {
                position.getGroup().updateQuote(quote);
            }
            if (position.getDisplayGroup() != null) {
                position.getDisplayGroup().updateQuote(quote);
            }
        }
    }

    /**
     * Works like updateFromQuote: fundamentals reach the groups of the first holding only, with
     * true passed on.
     */
    @Override
    protected void updateFromFundamentals(com.sme.quotes.fundamentals.FundamentalsData quote) {
        List<Holding> positions = getHoldingsForSymbol(quote.getSymbol());
        if (positions != null && positions.size() > 0) {
            Holding position = positions.get(0);
            if (position.getGroup() != null) {
                position.getGroup().updateFundamentals(quote, true);
            }
            if (position.getDisplayGroup() != null) {
                position.getDisplayGroup().updateFundamentals(quote, true);
            }
        }
    }

    /**
     * Each of the copy methods here goes through copyFieldsInto, so every destination must be a
     * PortfolioModel, and no holdings are copied.
     */
    @Override
    public AbstractModel copyInto(Entity dest) {
        return copyFieldsInto(dest);
    }

    @Override
    public TradeManagerView getTradeManagerView() {
        return getTradeManager();
    }

    @Override
    public ModelSnapshot copyAsSnapshot(Entity dest) {
        return copyFieldsInto(dest);
    }

    @Override
    public ItemView getLedgerView() {
        return getLedger();
    }

    @Override
    public Entity copyAsPortfolio(Entity dest) {
        return copyFieldsInto(dest);
    }

    @Override
    public Record createPortfolioView() {
        // A field-only copy with no holdings and an empty lot manager.
        return createCopy();
    }

    //
    // the same members under the names other callers use
    //

    public Date getDate() { return getAsOfDate(); }
    public boolean isIncluded() { return isIncludeInTotals(); }
    /**
     * Sets the auto-sync flag, so false also stops the store writes.
     */
    public void setForce(boolean force) { setAutoSync(force); }

    public void setIncrementalValuation(boolean incrementalValuation) {
        this.incrementalValuation = incrementalValuation;
    }

    public com.sme.base.Currency getBaseCurrency() { return getCurrency(); }
    public long getFolderId() { return getId(); }
    public Money getCashTotal() { return getCash(); }
    public Money getCashBalance() { return getCash(); }
    public void setCashBalance(Money cash) { setCash(cash); }
    /** The holdings' value with the cash, as last recalculated. */
    public Money getTotalBalance() { return getTotals().getMarketTotal(); }
    public void updateTotals() { recalculate(); }
    public void removePosition(Holding position) { removeItem(position); }
    /** No default commission is kept with a portfolio. */
    public Money getDefaultCosts() { return Money.ZERO; }
    public Holding addTransactions(TransactionModel[] txs) { return applyTransactions(txs); }
    public Holding addTransaction(TransactionModel tx) { return applyTransaction(tx); }
    public void deleteTransactions(TransactionModel[] transactions, Holding[] positions, boolean adjustCashBalance) { deleteItems(transactions, positions, adjustCashBalance); }
    public List<Holding> getPositionsForSymbol(String symbol) { return getHoldingsForSymbol(symbol); }
    public List<Holding> getPositions(String symbol) { return getHoldingsForSymbol(symbol); }
    /**
     * Marks the model modified; nothing is flushed here.
     */
    public void notifyChanged() { markModified(); }

    /** A holding copied without its entries. */
    public void addPosition(Holding position) {
        // No transaction is recorded and no cash moves. The holding is written only in auto-sync
        // mode.
        position.setAccount(this);
        addItem(position);
        if (getAutoSync()) {
            position.flush();
        }
    }

    /** The key of the symbol field, which comes first among a portfolio's fields. */
    public String getQuoteSymbol() { return TransactionColumn.SYMBOL.name(); }

    /** The labels of fields named by their column. */
    public List<String> getHeaders(List<String> fields) {
        List<String> headers = new ArrayList<String>();
        for (String field : fields) {
            TransactionColumn column = TransactionColumn.fromName(field);
            // A name that matches no column is kept as its own header.
            headers.add(column == null ? field : column.getLabel());
        }
        return headers;
    }

    /** The portfolio's entries, as the transactions view reads them. */
    public TransactionManager getAccount() { return getLotManager(); }
    /**
     * Same as addTransaction: the transaction goes through applyTransaction.
     */
    public Holding add(TransactionModel tx) { return applyTransaction(tx); }
    public boolean isCashManaged() { return isUpdateCash(); }
    public boolean isCashAffected() { return isUpdateCash(); }
    public Money getCommission() { return getDefaultCosts(); }
    /**
     * The portfolio's name serves as its key.
     */
    public String getKey() { return getName(); }
    /** A new portfolio needs its settings chosen until they are stored. */
    public boolean needsSetup() { return getSetting("PF_UPDATE_CASH", Boolean.class, null).getValue() == null; }
}
