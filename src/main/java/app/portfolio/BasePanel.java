package app.portfolio;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import com.sme.base.Money;
import com.sme.quotes.live.LiveQuote;
import com.sme.quotes.live.LiveQuoteData;
import com.sme.quotes.symbolsearch.SymbolSearchResult;
import com.sme3.ui.main.MainWindow;

/**
 * A view of one portfolio in the main window: its model, store, settings and symbols, the hooks
 * its subclass fills in, and the column settings of its tables (the portfolio's own when its
 * columns are unique, else the program's shared defaults).
 */
public abstract class BasePanel implements PortfolioView, ColumnProvider, Refreshable
{
    /** the window the panel is shown in */
    protected final MainWindow mainWindow;

    /** the portfolio */
    protected final DataModel model;

    /** the store the portfolio is kept in */
    protected final DatabaseStore store;

    /** the listeners on the panel's controls */
    protected final ControlListeners listeners = new ControlListeners();

    /** the symbols shown, with the group of each symbol's lots */
    protected final SymbolIndex<Portfolio> symbolIndex;

    /** the portfolio each symbol belongs to */
    protected final SymbolIndex<PortfolioModel> groupIndex;

    /** the portfolio's preferences */
    protected final PanelSettings settings;

    /** the label over the tables: the portfolio's name and value; null until the controls exist */
    protected Label header;

    private boolean hidden;

    /** Calls nothing that a subclass overrides: the subclass's parts do not exist yet. */
    public BasePanel(MainWindow window, PortfolioModel portfolio) {
        this.mainWindow = window;
        this.model = portfolio;
        this.store = portfolio.getStore();
        this.settings = new PanelSettings(portfolio);
        this.symbolIndex = new SymbolIndex<Portfolio>(symbol -> {
            List<Holding> lots = portfolio.getHoldingsForSymbol(symbol);
            return lots == null || lots.isEmpty() ? null : lots.get(0).getGroup();
        });
        this.groupIndex = new SymbolIndex<PortfolioModel>(symbol -> portfolio);
        indexSymbols();
    }

    //
    // the subclass's parts
    //

    public abstract void onItemUpdate(SortableRow item);

    public abstract void activate();

    public abstract void showDetails();

    public abstract ColumnSetKey getLiveQuoteInfo();

    public abstract ColumnSetKey getFundamentalsQuoteInfo();

    public abstract void addFromSearch(SymbolSearchResult result);

    public abstract List<String> getHeaderNames();

    public abstract List<String> getFieldNames();

    public abstract void createControls(Composite parent);

    public abstract void attachListeners();

    public abstract void unload();

    public abstract void setActive(boolean active);

    public abstract void deactivate();

    public abstract void changeSymbolAsync(String from, String to);

    public abstract void changeSymbol(String from, String to, boolean sync);

    protected abstract void updateItems(Set holdings);

    public abstract ReportType getViewType();

    public abstract void onShow();

    public abstract void onHide();

    public abstract TableProvider getTableModel();

    public abstract DataModel getDataModel();

    public abstract ViewController getViewController();

    public abstract SortableRow getActiveItem();

    public abstract SortableRow[] getActiveItems();

    /** Called once the controls exist: the listeners go on them. */
    void controlsCreated() {
        attachListeners();
    }

    /** Reads the portfolio's symbols again. */
    public void reload() {
        indexSymbols();
    }

    protected void afterLoad() {
        updateHeader();
    }

    /** Stores the settings changed since the last save. */
    protected void beforeSave() {
        settings.save();
    }

    public void refreshState() {
        indexSymbols();
    }

    private void indexSymbols() {
        symbolIndex.clear();
        for (SortableRow row : model.getPositionList()) {
            symbolIndex.add(((Holding) row).getSymbol());
        }
    }

    //
    // the portfolio view
    //

    @Override
    public String getDisplayName() {
        return model.getName();
    }

    @Override
    public String getTitle() {
        return model.getName();
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /** The portfolio's cost and market value, read when asked. */
    @Override
    public PositionValues getValues() {
        PortfolioModel portfolio = (PortfolioModel) model;
        return new PositionValues() {
            @Override
            public void reset() {
                portfolio.recalculate();
            }

            @Override
            public Money getCost() {
                Money cost = Money.ZERO;
                for (Holding holding : portfolio.getHoldings()) {
                    cost = cost.add(holding.getNetCostValue());
                }
                return cost;
            }

            @Override
            public Money getMarketValue() {
                return portfolio.getTotals().getMarketTotal();
            }
        };
    }

    //
    // column settings
    //

    /** Whether the portfolio keeps columns of its own; the stored flag says the opposite. */
    boolean isUniqueColumns() {
        return !((Boolean) settings.get(PreferenceKey.PF_FUNDS_COLUMNS_ARE_UNIQUE).getValue()).booleanValue();
    }

    /**
     * The portfolio's own setting when its columns are unique, else (or when it has none) the
     * program's default, else the key's default.
     */
    public ColumnSetting loadSetting(ColumnSetKey key) {
        Object value = isUniqueColumns() ? settings.get(key.getKey()).getValue() : null;
        if (value == null) {
            value = Preferences.get(key.getKey()).getValue();
        }
        if (value == null) {
            value = key.getDefault();
        }
        return new ColumnSetting(value);
    }

    /** A preference of the portfolio. */
    public ColumnSetting loadPreference(PreferenceKey key) {
        return new ColumnSetting(settings.get(key).getValue());
    }

    /** Stores a table's names and widths where loadSetting reads them. */
    public void saveColumnSettings(ColumnSetting names, ColumnSetting widths, ColumnSetKey namesKey, ColumnSetKey widthsKey) {
        saveSetting(namesKey, names.getValues());
        saveSetting(widthsKey, widths.getValues());
    }

    private void saveSetting(ColumnSetKey key, Object value) {
        if (isUniqueColumns()) {
            Preferences.set((PortfolioModel) model, key.getKey(), value);
        } else {
            Preferences.set(key.getKey(), value);
        }
    }

    public PreferenceValue getPreference(PreferenceKey key) {
        return settings.get(key);
    }

    public void setPreference(PreferenceKey key, Object value) {
        settings.set(key, value);
        settings.save();
    }

    /** The panel's columns come from a column factory that refreshes the panel. */
    @Override
    public Column createColumn(TransactionColumn column) {
        return new ColumnFactory(this).createColumn(column);
    }

    /** The tables take their columns again from the settings, on the display thread. */
    public void updateColumns() {
        Display.getDefault().asyncExec(new ReloadTablesTask((PortfolioTab) getViewController()));
    }

    //
    // symbols and entries
    //

    /** The quote of a symbol: the one its holdings share, else a new one for the symbol. */
    public LiveQuote findQuote(String symbol) {
        List<Holding> lots = ((PortfolioModel) model).getHoldingsForSymbol(symbol);
        if (lots != null && !lots.isEmpty()) {
            return lots.get(0).getQuote();
        }
        LiveQuoteData quote = new LiveQuoteData();
        quote.setSymbol(symbol);
        return quote;
    }

    /** Shows the symbol and gives the portfolio it belongs to. */
    public PortfolioModel ensureSymbol(String symbol) {
        symbolIndex.add(symbol);
        return SymbolHelper.lookup(groupIndex, symbol);
    }

    /** New entries come from the store's factory. */
    public EntryFactory getItemFactory() {
        return store::getSchema;
    }

    /** The portfolio has changes to store. */
    public void markChanged() {
        ((PortfolioModel) model).markModified();
    }

    public void updateDisplay() {
        updateHeader();
        mainWindow.refreshMenus();
    }

    /** Shows the portfolio's name and value over the tables, once they exist. */
    public void updateHeader() {
        if (header != null && !header.isDisposed()) {
            PortfolioModel portfolio = (PortfolioModel) model;
            header.setText(portfolio.getName() + "  " + Formatter.format(portfolio.getTotals().getMarketTotal(), portfolio.getCurrency()));
            header.getParent().layout();
        }
    }
}
