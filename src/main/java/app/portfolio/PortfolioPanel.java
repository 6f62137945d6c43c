package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.base.PricingSource;
import com.sme.quotes.live.LiveQuote;
import com.sme.quotes.symbolsearch.SymbolSearchResult;
import com.sme3.ui.main.MainWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds one portfolio model to its tables, tree model, quote provider and sidebar. Work that
 * touches the widgets is posted to the SWT display thread.
 */
public class PortfolioPanel extends BasePanel {
	private static final Logger log = LoggerFactory.getLogger(PortfolioPanel.class);

	static final ColumnSetKey priceColumnNames = ColumnSetKey.PF_PRICES_COLUMN_NAMES;
	static final ColumnSetKey priceColumnWidths = ColumnSetKey.PF_PRICES_COLUMN_WIDTHS;
	static final ColumnSetKey fundamentalsColumnNames = ColumnSetKey.PF_FUNDAMENTALS_COLUMN_NAMES;
	static final ColumnSetKey fundamentalsColumnWidths = ColumnSetKey.PF_FUNDAMENTALS_COLUMN_WIDTHS;

	/** the visual representation for this portfolio */
	PortfolioTables view;

	/** the row model for this portfolio */
	PortfolioTreeModel holdings;

	/** The last selected position, if any */
	Holding selected;

	/** provides quotes for this portfolio */
	PortfolioQuoteProvider quoteLoader;

	/** Controls for the sidebar */
	PortfolioSidebar sidebar;

	/** the report tabs under the tables */
	final TabSelector tabs = new TabSelector(this);

	/**
	 * initState uses the model, the quote provider, the sidebar and the tree model, so it has to
	 * run after all four are created.
	 */
	public PortfolioPanel(MainWindow window, PortfolioModel portfolio) {
		super(window, portfolio);
		this.view = new PortfolioTables(this);
		this.holdings = new PortfolioTreeModel(portfolio);
		this.quoteLoader = new PortfolioQuoteProvider(store, portfolio);
		this.sidebar = new PortfolioSidebar(this);
		initState();
	}

	public PortfolioModel getPortfolio() {
		return (PortfolioModel) model;
	}

	/** Refresh the tables and sidebar */
	@Override
	public void refresh() {
		// Nothing is posted until the tables exist. Posting through asyncExec lets callers on
		// other threads use this method.
		if (view.isCreated()) {
			Display.getDefault().asyncExec(new PortfolioRefreshTask(this));
		}
	}

	@Override
	public void onItemUpdate(SortableRow item) {
		if (view.isCreated()) {
			Display.getDefault().asyncExec(new ItemUpdateTask(this, item));
		}
		// Registration with the portfolio manager is queued even before the tables exist, so
		// holdings are still registered while the view has no controls.
		Display.getDefault().asyncExec(new ItemRegisterTask(this, item));
	}

	/** Give focus to the sidebar or the active table */
	@Override
	public void activate() {
		if (view.isFocused()) {
			sidebar.activate();
		} else {
			view.getActiveTable().getControl().forceFocus();
			Holding[] holdingsSel = view.getSelectedRows();
			if ((holdingsSel == null || holdingsSel.length == 0) && getHoldings().getPositions().size() > 0) {
				view.selectRows(new Holding[] { getHoldings().getPositions().get(0) });
			}
		}
	}

	/** Show details for the selection */
	@Override
	public void showDetails() {
		Holding[] selection = getSelectedItems();
		// A single selected TOTAL row opens details for the whole portfolio, using the quote
		// provider. Any other selection is passed on unchanged, including an empty one.
		if (selection != null && selection.length == 1) {
			if (selection[0].getRowType() == RowType.TOTAL) {
				SelectionActions.openDetails(getPortfolio().getName(), quoteLoader);
				return;
			}
		}
		SelectionActions.openDetails(selection);
	}

	@Override
	public ColumnSetKey getLiveQuoteInfo() {
		return ColumnSetKey.PF_LIVE_QT_INFO;
	}

	@Override
	public ColumnSetKey getFundamentalsQuoteInfo() {
		return ColumnSetKey.PF_FUNDAMENTALS_QT_INFO;
	}

	public PreferenceKey getSortDirection() {
		return PreferenceKey.PF_PRICES_SORT_DIRECTION;
	}

	public PreferenceKey getSortColumn() {
		return PreferenceKey.PF_PRICES_SORT_COLUMN;
	}

	/** Implements callback interface for adding an item from the search dialog */
	@Override
	public void addFromSearch(SymbolSearchResult result) {
		TransactionModel transaction = createTransaction();
		transaction.setSymbol(result.getSymbol());
		transaction.setSymbolName(result.getName());
		transaction.setCurrency(result.getCurrency());
		new TransactionEditor(AppContext.getShell(), this, transaction, transaction.getEnteredSymbol()).open();
	}

	/** Reload dependent components */
	@Override
	public void reload() {
		super.reload();
		// The portfolio's total row is posted as an updated item before the model and view are
		// registered again with the main window.
		onItemUpdate(holdings.getTotalRow());
		mainWindow.registerModel(getPortfolio());
		mainWindow.registerView(getPortfolio());
		tabs.reload();
	}

	/** Get the names of the columns in this table */
	@Override
	public List<String> getHeaderNames() {
		return getPortfolio().getHeaders(FieldDefaults.get());
	}

	/** Get the metadata keys for the fields in this table */
	@Override
	public List<String> getFieldNames() {
		// The quote symbol key always comes first, followed by the sidebar items in their order.
		List<String> keys = new ArrayList<String>();
		keys.add(getPortfolio().getQuoteSymbol());
		keys.addAll(getSidebar().getItems());
		return keys;
	}

	/** Get the tables in this view */
	public PortfolioTables getPortfolioTables() {
		return view;
	}

	/** Create the tables and sidebar */
	@Override
	public void createControls(Composite parent) {
		// The tables are created, initialized and sortable before the saved column names and
		// widths are applied. Menus, listeners, context and drag-and-drop follow. The sidebar is
		// built from the resulting columns, and the view is switched on. The report tabs go under
		// the tables.
		SashForm sash = new SashForm(parent, SWT.VERTICAL);
		view.createControls(sash);
		view.initialize();
		view.attachSorting();
		// The loaded name and width settings for each table are saved back before they are
		// applied.
		ColumnSetting priceNames = loadSetting(priceColumnNames);
		ColumnSetting priceWidths = loadSetting(priceColumnWidths);
		saveColumnSettings(priceNames, priceWidths, ColumnSetKey.PF_PRICES_COLUMN_NAMES, ColumnSetKey.PF_PRICES_COLUMN_WIDTHS);
		ColumnSetting fundNames = loadSetting(fundamentalsColumnNames);
		ColumnSetting fundWidths = loadSetting(fundamentalsColumnWidths);
		saveColumnSettings(fundNames, fundWidths, ColumnSetKey.PF_FUNDAMENTALS_COLUMN_NAMES, ColumnSetKey.PF_FUNDAMENTALS_COLUMN_WIDTHS);
		view.applyColumns((String[]) priceNames.getValues(), (Integer[]) priceWidths.getValues(), (String[]) fundNames.getValues(), (Integer[]) fundWidths.getValues());
		view.configureMenus();
		view.attachListeners();
		view.configureContext();
		view.configureDragDrop();
		sidebar.createControls(view.getColumns());
		view.setActive(true);
		tabs.createControls(sash);
	}
	
	@Override
	public void attachListeners() {
		// Removing before adding means a repeated call leaves the tree model registered only once
		// on each table.
		view.priceTable.removeListener(holdings);
		view.fundamentalsTable.removeListener(holdings);
		view.priceTable.addListener(holdings);
		view.fundamentalsTable.addListener(holdings);
		listeners.attach();
		// Both tables share one key handler.
		PortfolioKeyHandler handler = new PortfolioKeyHandler(this);
		view.priceTable.getControl().addKeyListener(handler);
		view.fundamentalsTable.getControl().addKeyListener(handler);
	}

	@Override
	public void unload() {
		listeners.detach();
		view.clear();
		view.reset();
	}
		
	/**
	 * This override ignores the flag. The view is switched on and off in createControls and
	 * deactivate.
	 */
	@Override
	public void setActive(boolean active) {
		// do nothing
	}

	/** Detach listeners and deactivate the view */
	@Override
	public void deactivate() {
		view.removeListeners();
		view.setActive(false);
		sidebar.deactivate();
	}

	/** Change a symbol on a background thread */
	@Override
	public void changeSymbolAsync(String from, String to) {
		// The change runs off the display thread. changeSymbol is called with sync set to true, so
		// its widget work is sent back to the display thread.
		new Thread(new SymbolChangeTask(this, from, to)).start();
	}

	/** Change a symbol in the portfolio and refresh its quote */
	@Override
	public void changeSymbol(String from, String to, boolean sync) {
		// The model is renamed even when no holding row matches the old symbol. In that case the
		// method stops after the rename.
		log.warn("Symbol changed from {} to {}", from, to);
		getPortfolio().renameSymbol(from, to);
		Holding oldHolding = holdings.getPosition(from);
		if (oldHolding == null) {
			return;
		}
		symbolIndex.remove(from);
		symbolIndex.add(to);
		oldHolding.setSymbol(to);
		if (sync) {
			// syncExec blocks until the new quote is set, so the recalculate below uses it.
			Display.getDefault().syncExec(new LiveSymbolChangeTask(this, to, oldHolding));
		}
		oldHolding.recalculate();
		if (sync) {
			Display.getDefault().asyncExec(new ViewRefreshTask(this));
		}
	}


	/** Update the given holdings and their positions */
	@Override
	protected void updateItems(Set holdings) {
		// A null set is ignored. Each holding and its parent position are posted as updated, and
		// its security is handed to the portfolio manager.
		if (holdings == null) {
			return;
		}
		for (Holding holding : (Set<Holding>) holdings) {
			onItemUpdate(holding);
			if (holding.getPosition() != null) {
				onItemUpdate(holding.getPosition());
			}
			if (holding.getSecurity() != null) {
				AppContext.getPortfolioManager().updateSecurity(holding.getSecurity());
			}
		}
	}
	
	/** Update title after loading file */
	@Override
	protected void afterLoad() {
		super.afterLoad();
		mainWindow.updateTitle();
	}
	
	/** Flush the portfolio before saving */
	@Override
	protected void beforeSave() {
		// The portfolio is flushed before the base class saves.
		getPortfolio().flush();
		super.beforeSave();
	}

	/** The type of view */
	@Override
	public ReportType getViewType() {
		return ReportType.PORTFOLIO;
	}

	/** Update view and holding data */
	@Override
	public void refreshState() {
		// The view state is refreshed first, and only when the tables exist. The model is then
		// recalculated before the base, sidebar and manager refresh.
		if (view.isCreated()) {
			view.refreshState();
		}
		initState();
		super.refreshState();
		sidebar.refreshState();
		AppContext.getPortfolioManager().refreshAll();
	}

	/** Register for updates */
	@Override
	public void onShow() {
		view.attachListeners();
	}

	/** Unregister */
	@Override
	public void onHide() {
		view.detachListeners();
	}


	/** Clear selections */
	public void clearView() {
		view.clearSelection();
	}

	/** Get the current selection */
	public Holding[] getSelectedItems() {
		return view.getSelectedRows();
	}

	/** Get the current item */
	public Holding getSelectedItem() {
		return selected;
	}

	/** Remember an item as selected */
	public void setSelectedItem(Holding selectedItem) {
		this.selected = selectedItem;
	}

	public PortfolioQuoteProvider getQuoteLoader() {
		return quoteLoader;
	}

	public PortfolioTreeModel getHoldings() {
		return holdings;
	}

	public PortfolioSidebar getSidebar() {
		return sidebar;
	}
	
	/** Select rows */
	public void selectItems(Holding[] holdings) {
		// asyncExec tasks run in the order they were posted. A selection posted after refreshViews
		// therefore applies after the refresh task it queued.
		Display.getDefault().asyncExec(new SelectionTask(this, holdings));
	}

	public void applyFilter(RowFilter filter) {
		view.applyFilter(filter);
		showDetails();
		AppContext.getPortfolioManager().refreshPortfolioView(getPortfolio());
	}

	/**
	 * Returns null when the tables are not created and no sort column preference is stored.
	 */
	public ItemSource<?> createChartSource() {
		ItemSource<?> chartSource = null;
		if (view.isCreated()) {
			chartSource = view.getChartSource();
		} else {
			ColumnSetting sortColumn = loadPreference(getSortColumn());
			if (sortColumn.getValues() != null) {
				ColumnSetting sortDirection = loadPreference(getSortDirection());
				ChartSourceBuilder builder = new ChartSourceBuilder();
				builder.setSort((String) sortColumn.getValues(), (String) sortDirection.getValues());
				chartSource = builder.build(view, null, null, builder.getOptions());
				chartSource.setTitle(builder.getTitle());
			}
		}
		return chartSource;
	}

	//
	// Exporting
	//

	/** Export data to CSV */
	public void exportCsv() {
		// The exporter is told whether the tables exist.
		boolean tablesExist = view.isCreated();
		CsvExporter exporter = new CsvExporter(AppContext.getShell(), tablesExist);
		String title = getPortfolio().getName();
		exporter.setTitle(title);
		exporter.setFileName(ExportUtils.fileName(title, ".csv"));
		PortfolioTableModel model = new PortfolioTableModel(view, getHoldings(), view.getChartSource(), new ColumnFactory(this));
		ExportUtils.export(ReportType.PORTFOLIO, getPortfolio().getName(), model, exporter);
	}

	/** Export data to PDF */
	public void exportPdf() {
		boolean tablesExist = view.isCreated();
		PdfExporter exporter = new PdfExporter(AppContext.getShell(), tablesExist);
		String title = getPortfolio().getName();
		exporter.setTitle(title);
		exporter.setFileName(ExportUtils.fileName(title, ".pdf"));
		exporter.setDirectory(ExportUtils.getDirectory());
		PortfolioPdfSource model = new PortfolioPdfSource(view, holdings.getVisibleRows(), view.getChartSource(), new ColumnFactory(this), getPortfolio().getName());
		ExportUtils.export(ReportType.PORTFOLIO, getPortfolio().getName(), model, exporter);
	}

	// 
	// Transaction creation and editing support
	//

	/**
	 * Returns true if all selected rows have the same symbol and none is a group
	 */
	public boolean allSameSymbol() {
		// Returns false for an empty selection and for any group row, even if its symbol matches.
		Holding[] holdings = getSelectedItems();
		if (holdings.length < 1) {
			return false;
		}
		String symbol = holdings[0].getSymbol();
		for (Holding holding : holdings) {
			if (holding instanceof Portfolio) {
				return false;
			} else {
				if (!holding.getSymbol().equals(symbol)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Create a new buy transaction with the portfolio's defaults.
	 */
	public TransactionModel createTransaction() {
		// A new BUY transaction filled from the portfolio's folder, default shares, default costs
		// and cash setting.
		TransactionModel transaction = getItemFactory().getTransactions().newTransaction();
		
		transaction.setFolderId(getPortfolio().getFolderId());
		transaction.setCurrency(AppSettings.getDefaultCurrency());
		transaction.setTransactionType(TransactionType2.BUY);
		transaction.setShares(getPortfolio().getDefaultShares());
		transaction.setCosts(getPortfolio().getDefaultCosts());
		transaction.setCashAffected(getPortfolio().isUpdateCash());
		transaction.setCurrency(getPortfolio().getCurrency());
		return transaction;
	}

	/** Create a cash adjustment transaction for the difference between two totals */
	public TransactionModel recordGainLoss(Money total, Money adjustedTotal) {
		TransactionModel transaction = getItemFactory().getTransactions().newTransaction();
		transaction.setFolderId(getPortfolio().getFolderId());
		// The total is adjustedTotal minus total. Example: total 1200 and adjusted 1000 give -200
		// as OTHER_IN. Total 1000 and adjusted 1200 give 200 as OTHER_OUT. The amount is set equal
		// to that total.
		transaction.setTotal(total.subtract(adjustedTotal).negate());
		transaction.setAmount(transaction.getTotal());
		if (total.isGreaterThan(adjustedTotal)) {
			transaction.setTransactionType(TransactionType2.OTHER_IN);
		} else {
			transaction.setTransactionType(TransactionType2.OTHER_OUT);
		}
		transaction.setTransactionDate(new Date());
		transaction.setCashAffected(true);
		transaction.setDescription("Cash adjustment");
		transaction.setSymbol("");
		transaction.setSymbolName("");
		transaction.setCurrency(getPortfolio().getCurrency());
		return transaction;
	}

	/**
	 * Add one or more transactions and select the updated holding, if any.
	 */
	public void addTransactions(TransactionModel[] transactions) {
		// The updated holding is indexed and given its security and account before the views
		// refresh, so the refreshed rows include them.
		Holding updated = getPortfolio().addTransactions(transactions);
		if (updated != null) {
			symbolIndex.add(updated.getSymbol());
			updated.setSecurity(SymbolHelper.lookup(symbolIndex, updated.getSymbol()));
			updated.setAccount(SymbolHelper.lookup(groupIndex, updated.getSymbol()));
		}
		refreshViews();
		// Selection is posted after refreshViews, so it runs after the queued table refresh.
		if (updated != null) {
			selectItems(new Holding[] { updated });
		}
		log.debug("{} - {} items; {} cash", model.getName(), model.getPositionList().size(), getPortfolio().getCashTotal());
	}

	/** Replace a transaction with another (or the same) */
	public boolean replaceTransaction(TransactionModel transaction, TransactionModel oldTransaction) {
		// symbol was changed -- apply it now
		if (!transaction.getSymbol().equals(oldTransaction.getSymbol())) {
			if (!changeTransactionSymbol(transaction, oldTransaction)) {
				return false;
			}
		}
		Holding updated = getPortfolio().replaceTransaction(transaction, oldTransaction);
		refreshViews();
		if (updated != null) {
			selectItems(new Holding[] { updated });
		}
		return true;
	}

	public void deleteTransactions(TransactionModel[] transactions, Holding[] holdings, boolean adjustCashBalance) {
		getPortfolio().deleteTransactions(transactions, holdings, adjustCashBalance);
		refreshViews();
	}

	/**
	 * Remove one or more transactions
	 */
	public void removeTransactions(TransactionModel[] transactions) {
		getPortfolio().removeTransactions(transactions);
		refreshViews();
	}

	/**
	 * Copy the selected item(s) to the specified destination. If an item is a
	 * group, all of its children are copied.
	 * 
	 * @param selectedFolder name of the destination portfolio
	 * @param updateCash     if true, the copied transactions keep their cash setting
	 */
	public void copyTo(String selectedFolder, boolean updateCash) {
		// Group rows are expanded into their children. The source transactions are left untouched.
		// The destination is marked changed and reloaded once, after all copies are made.
		Holding[] holdings = getSelectedItems();
		if (holdings.length < 1) {
			return;
		}
		PortfolioPanel destPane = AppContext.getPortfolioManager().findPanel(selectedFolder);
		if (destPane == null) {
			return;
		}
		for (int i = 0; i < holdings.length; i++) {
			Holding holding = holdings[i];
			if (holding instanceof Portfolio) {
				for (Holding child : ((Portfolio) holding).getChildren()) {
					copyTransaction(child, destPane, updateCash, false, null, false);
				}
			} else {
				copyTransaction(holding, destPane, updateCash, false, null, false);
			}
		}
		destPane.markChanged();
		destPane.reloadAll();
	}

	/**
	 * Copy the selected item(s) to the specified destination and reduce or remove
	 * the source transactions. If an item is a group, all of its children are
	 * copied.
	 * 
	 * @param selectedFolder name of the destination portfolio
	 * @param updateCash     if true, cash is updated in both portfolios
	 */
	public void moveTo(String selectedFolder, boolean updateCash) {
		// Each copied holding reduces its source transaction. Transactions that were copied whole
		// are collected and handed to deleteTransactions together with the holdings, with
		// adjustCashBalance set to updateCash.
		Holding[] holdings = getSelectedItems();
		if (holdings.length < 1) {
			return;
		}
		PortfolioPanel destPane = AppContext.getPortfolioManager().findPanel(selectedFolder);
		if (destPane == null) {
			return;
		}
		List<TransactionModel> list = new ArrayList<TransactionModel>();
		List<Holding> updates = new ArrayList<Holding>();
		for (int i = 0; i < holdings.length; i++) {
			Holding holding = holdings[i];
			if (holding instanceof Portfolio) {
				for (Holding child : ((Portfolio) holding).getChildren()) {
					TransactionModel source = copyTransaction(child, destPane, updateCash, false, null, false);
					reduceSourceTransaction(child, source, list, updateCash);
					updates.add(child);
				}
			} else {
				TransactionModel source = copyTransaction(holding, destPane, updateCash, false, null, false);
				reduceSourceTransaction(holding, source, list, updateCash);
				updates.add(holding);
			}
		}
		destPane.markChanged();
		destPane.reloadAll();
		deleteTransactions(list.toArray(new TransactionModel[0]), updates.toArray(new Holding[0]), updateCash);
	}

	/**
	 * Transfer the shares of the selected item(s) to the specified portfolio and
	 * record the outgoing shares per symbol in this portfolio.
	 */
	public void transferSharesTo(String selectedPortfolio, Date transferDate, boolean updateCash) {
		// The destination receives zero-cost SHARES_IN copies dated transferDate. This portfolio
		// then gets one SHARES_OUT transaction per symbol.
		Holding[] holdings = getSelectedItems();
		if (holdings.length < 1) {
			return;
		}
		PortfolioPanel destPane = AppContext.getPortfolioManager().findPanel(selectedPortfolio);
		if (destPane == null) {
			return;
		}
		List<Holding> list = new ArrayList<Holding>();
		for (int i = 0; i < holdings.length; i++) {
			Holding holding = holdings[i];
			if (holding instanceof Portfolio) {
				for (Holding child : ((Portfolio) holding).getChildren()) {
					copyTransaction(child, destPane, false, true, transferDate, updateCash);
					list.add(child);
				}
			} else {
				copyTransaction(holding, destPane, false, true, transferDate, updateCash);
				list.add(holding);
			}
		}
		destPane.markChanged();
		destPane.reloadAll();
		// The moved holdings are passed with an empty transaction list and adjustCashBalance false.
		deleteTransactions(new TransactionModel[0], list.toArray(new Holding[0]), false);
		Map<String, TransactionModel> switches = new HashMap<String, TransactionModel>();
		for (Holding holding : list) {
			TransactionModel buy = switches.get(holding.getSymbol());
			// The map keys on symbol, so several holdings of one symbol share a single SHARES_OUT
			// transaction.
			if (buy == null) {
				buy = getItemFactory().getTransactions().newTransaction();
				buy.setFolderId(getPortfolio().getFolderId());
				buy.setPortfolioItemId(-1L);
				buy.setPortfolioTransactionId(-1L);
				buy.setSymbol(holding.getSymbol());
				buy.setSymbolName(holding.getSymbolName());
				buy.setTransactionDate(transferDate);
				buy.setTransactionType(TransactionType2.SHARES_OUT);
				buy.setBrokerageId(holding.getBrokerageId());
				buy.setAmount(Money.ZERO);
				buy.setFees(Money.ZERO);
				buy.setShares(holding.getShares());
				buy.setCosts(Money.ZERO);
				buy.setCashAffected(false);
				buy.setNotes(holding.getNotes());
				switches.put(holding.getSymbol(), buy);
			}
			// accumulate each holding of the symbol
			buy.setShares(buy.getRecords().add(holding.getTransactionDate()));
		}
		// recalculate each transaction to reflect aggregate shares
		for (TransactionModel buy : switches.values()) {
			// After all holdings are accumulated, amount and total are taken from the adjusted
			// values. The transaction is then added as a lot and recalculated.
			buy.setAmount(buy.getAdjustedAmount());
			buy.setTotal(buy.getAdjustedTotal());
			getPortfolio().getLotManager().addTransaction(buy);
			buy.recalculate();
		}
		// One reload after all SHARES_OUT transactions are added.
		reloadAll();
	}

	/**
	 * Keep the source transaction for removal if the whole holding was copied,
	 * otherwise reduce it by the copied holding.
	 */
	private void reduceSourceTransaction(Holding holding, TransactionModel existing, List<TransactionModel> items, boolean replaceCash) {
		// a holding without transactions was copied as a plain position
		if (existing == null) {
			return;
		}
		// If the holding's date is among the transaction's records, the whole transaction is
		// queued in items. Otherwise the transaction is reduced in place.
		if (!existing.getRecords().contains(holding.getTransactionDate())) {
			existing.setCosts(existing.getCosts().subtract(holding.getCosts()));
			existing.setCharges(existing.getCharges().subtract(holding.getCharges()));
			existing.setShares(existing.getRecords().find(holding.getTransactionDate()));
			// This must be computed before setTotal overwrites the total. Example: total 1500 and
			// adjusted total 1000 give 500, which is added to cash when replaceCash is set.
			Money total = existing.getTotal().subtract(existing.getAdjustedTotal());
			existing.setTotal(existing.getAdjustedTotal());
			existing.setAmount(existing.getAdjustedAmount());
			existing.recalculate();
			if (replaceCash) {
				getPortfolio().addCash(total);
			}
		} else {
			items.add(existing);
		}
	}

	/**
	 * Copy a holding's latest transaction (or the position itself) to another
	 * portfolio. Returns the original latest transaction, if any.
	 */
	private TransactionModel copyTransaction(Holding holding, PortfolioPanel destPane, boolean createCash, boolean flagOnly, Date transferDate, boolean createTransfer) {
		TransactionModel latest = holding.getLatestTransaction();
		if (latest != null) {
			// The copy takes the holding's shares, costs, charges and date, and its ids are set to
			// -1. flagOnly turns it into a zero-cost SHARES_IN transaction dated transferDate.
			TransactionModel buy = latest.copy();
			buy.setShares(holding.getShares());
			buy.setCosts(holding.getCosts());
			buy.setCharges(holding.getCharges());
			buy.setTransactionDate(holding.getTransactionDate());
			buy.setAmount(buy.computeAmount());
			buy.setTotal(buy.computeTotal());
			buy.setId(-1L);
			buy.setUuid(null);
			buy.setFolderId(destPane.getPortfolio().getFolderId());
			buy.setPortfolioItemId(-1L);
			buy.setPortfolioTransactionId(-1L);
			if (flagOnly) {
				buy.setTransactionDate(transferDate);
				buy.setTransactionType(TransactionType2.SHARES_IN);
				buy.setCosts(Money.ZERO);
			}
			if (createTransfer) {
				buy.setBrokerageId(holding.getBrokerageId());
			}
			buy.setTotal(buy.getAdjustedTotal());
			buy.setAmount(buy.getAdjustedAmount());
			// The destination adds the copy with cash switched off unless createCash is set. The
			// original cash flag is then restored on the copy.
			boolean autoCash = buy.isCashAffected();
			buy.setCashAffected(createCash ? autoCash : false);
			destPane.getPortfolio().addTransaction(buy);
			buy.setCashAffected(autoCash);
			buy.recalculate();
		} else {
			// A holding with no transaction is copied as a position instead, and null is returned.
			Holding position = holding.copyAsItem();
			position.setId(-1L);
			position.setUuid(null);
			position.setFolderId(destPane.getPortfolio().getFolderId());
			destPane.getPortfolio().addPosition(position);
			position.recalculate();
		}
		return latest;
	}

	public String formatReport(String destination, TransactionModel transaction, Holding position, LiveQuote quote) {
		return ReportFormatter.format(destination, transaction, position, this, quote);
	}

	public boolean renameSymbol(Portfolio holding, String ticker, String exchange) {
		// The dialog is parented to the current dialog shell when one is stored, otherwise to the
		// application shell.
		Shell focus = (Shell) Preferences.get(PreferenceKey.APP_CURRENT_DIALOG_SHELL).getValue();
		if (focus == null) {
			focus = AppContext.getShell();
		}
		boolean inuse = AppContext.getSymbolRegistry().isUsed(holding.getSymbol());
		SymbolChangeDialog dialog = new SymbolChangeDialog(focus, holding.getSymbol(), ticker, inuse);
		// Choice 1 renames through renameItem, 2 changes only this group, and 3 cancels with
		// false. Any other choice returns true with nothing changed.
		switch (dialog.getChoice()) {
			case 1: {
				renameItem(holding.getSymbol(), holding.getSymbolName(), ticker, exchange, dialog.isApplyToAll());
				break;
			}
			case 2: {
				changeSymbolWithPrompt(holding, ticker, exchange, dialog.isApplyToAll());
				break;
			}
			case 3: {
				return false;
			}
		}
		return true;
	}

	public boolean changeTransactionSymbol(TransactionModel transaction, TransactionModel oldTransaction) {
		Shell focus = (Shell) Preferences.get(PreferenceKey.APP_CURRENT_DIALOG_SHELL).getValue();
		if (focus == null) {
			focus = AppContext.getShell();
		}
		boolean inuse = AppContext.getSymbolRegistry().isUsed(oldTransaction.getSymbol());
		SymbolChangeDialog dialog = new SymbolChangeDialog(focus, oldTransaction.getSymbol(), transaction.getSymbol(), inuse);
		switch (dialog.getChoice()) {
			case 1: {
				renameItem(oldTransaction.getSymbol(), oldTransaction.getSymbolName(), transaction.getSymbol(), transaction.getSymbolName(), dialog.isApplyToAll());
				break;
			}
			case 2: {
				renameTransaction(oldTransaction, transaction, dialog.isApplyToAll());
				break;
			}
			case 3: {
				return false;
			}
		}
		return true;
	}

	protected void changeSymbolWithPrompt(Portfolio holding, String ticker, String exchange, boolean apply) {
		if (holding.getSymbolName().equals(exchange)) {
			exchange = null;
		}
		String previousSymbol = holding.getSymbol();
		// The pricing source and symbol override are cleared so they do not carry over to the new
		// ticker.
		holding.setPricingSource(PricingSource.NONE);
		holding.setSymbolOverride(null);
		holding.setSymbol(ticker);
		holding.updateSymbolName(exchange);
		holding.recalculate();
		// look up quote data for the new symbol
		BusyIndicator.showWhile(Display.getDefault(), new GroupUpdateTask(this, holding, ticker));
		getPortfolio().notifyChanged();
		// update the latest transaction of each child
		for (Holding child : holding.getChildren()) {
			TransactionModel buy = child.getLatestTransaction();
			if (buy != null) {
				buy.setSymbol(child.getSymbol());
				buy.setSymbolName(child.getSymbolName());
				buy.recalculate();
			}
		}
		if (apply) {
			// The registry is renamed only when apply is set. It uses the symbol captured before
			// setSymbol.
			AppContext.getSymbolRegistry().rename(previousSymbol, ticker);
		}
	}

	/**
	 * Rename a position to match a specific transaction
	 */
	public void renameTransaction(TransactionModel transaction, TransactionModel replacement, boolean apply) {
		String exchange = replacement.getSymbolName();
		String previousSymbol = transaction.getSymbol();
		if (transaction.getSymbolName().equals(exchange)) {
			exchange = null;
		}
		Holding oldHolding = getPortfolio().findMatchingPosition(transaction);
		if (oldHolding != null) {
			oldHolding.setPricingSource(PricingSource.NONE);
			oldHolding.setSymbolOverride(null);
			// filed again under its new symbol, so the replaced entry finds it and stores it
			getPortfolio().removeItem(oldHolding);
			oldHolding.setSymbol(replacement.getSymbol());
			getPortfolio().addItem(oldHolding);
			oldHolding.updateSymbolName(exchange);
			oldHolding.recalculate();
			BusyIndicator.showWhile(Display.getDefault(), new PositionSymbolTask(this, oldHolding, replacement));
			getPortfolio().notifyChanged();
			// When the exchange was nulled, the holding's resulting name is copied to the
			// replacement. With no matching holding, the replacement's name becomes the exchange,
			// which may be null.
			if (exchange == null) {
				exchange = oldHolding.getSymbolName();
			}
		}
		replacement.setSymbolName(exchange);
		if (apply) {
			AppContext.getSymbolRegistry().rename(previousSymbol, replacement.getSymbol());
		}
	}

	public void renameItem(String oldSymbol, String symbolName, String ticker, String exchange, boolean apply) {
		// A null symbol name also nulls the exchange.
		if (symbolName == null || symbolName.equals(exchange)) {
			exchange = null;
		}
		List<Holding> old = getPortfolio().getPositionsForSymbol(oldSymbol);
		if (old != null && old.size() > 0) {
			// Only the first position for the symbol is renamed. If it has a parent position, the
			// parent is renamed instead.
			Holding oldItem = old.get(0);
			if (oldItem.getPosition() != null) {
				oldItem.getPosition().setPricingSource(PricingSource.NONE);
				oldItem.getPosition().setSymbolOverride(null);
				oldItem.getPosition().setSymbol(ticker);
				oldItem.getPosition().updateSymbolName(exchange);
				oldItem.getPosition().recalculate();
				BusyIndicator.showWhile(Display.getDefault(), new PositionItemUpdater(this, oldItem, ticker));
			} else {
				oldItem.setPricingSource(PricingSource.NONE);
				oldItem.setSymbolOverride(null);
				getPortfolio().removeItem(oldItem);
				oldItem.setSymbol(ticker);
				getPortfolio().addItem(oldItem);
				oldItem.updateSymbolName(exchange);
				oldItem.recalculate();
				BusyIndicator.showWhile(Display.getDefault(), new PositionFieldUpdater(this, oldItem, ticker));
			}
			getPortfolio().notifyChanged();
			if (exchange == null) {
				exchange = oldItem.getSymbolName();
			}
		}
		// The lot manager is updated even when no position matches the old symbol.
		getPortfolio().getLotManager().changeSymbol(oldSymbol, ticker);
		getPortfolio().getLotManager().updateSymbolName(ticker, exchange);
		if (apply) {
			AppContext.getSymbolRegistry().rename(oldSymbol, ticker);
		}
	}

	public void changeCurrency(TransactionModel transaction, Currency currency, Holding model) {
		getPortfolio().changeCurrency(transaction, currency);
		refreshViews();
	}

	/** Recalculate the portfolio and refresh all views */
	public void reloadAll() {
		refreshViews();
		updateDisplay();
	}

	/**
	 * Recalculate all values and update the display.
	 */
	private void refreshViews() {
		// The model is recalculated before the asynchronous refresh and the reload, so both see
		// the new values.
		initState();
		refresh();
		reload();
		mainWindow.refreshMenus();
	}
	
	/** recalculate all values if model changes */
	private void initState() {
		// The model is recalculated first so the quote series, sidebar, tree model and header are
		// rebuilt from current values.
		model.recalculate();
		quoteLoader.resetSeries();
		sidebar.reset();
		holdings.reload();
		updateHeader();
	}

	// accessors used by the base panel
	@Override
	public TableProvider getTableModel() {
		return getPortfolioTables();
	}
	@Override
	public DataModel getDataModel() {
		return getPortfolio();
	}
	@Override
	public ViewController getViewController() {
		return getPortfolioTables();
	}
	@Override
	public SortableRow getActiveItem() {
		return getSelectedItem();
	}
	@Override
	public SortableRow[] getActiveItems() {
		return getSelectedItems();
	}

	public TabSelector getTabSelector() {
		return tabs;
	}

	/** The report tabs tell whether one of them has the focus. */
	public TabSelector getDisplayMode() {
		return tabs;
	}

	/** The name the portfolio manager finds the panel by. */
	public String getPortfolioKey() {
		return getPortfolio().getName();
	}

	/** getPortfolioKey under the name the Export and Print actions use. */
	public String getKey() {
		return getPortfolioKey();
	}

	// the transactions view's editors

	/**
	 * An entry edited in place is replaced: its copy from before the edit stands in the lots for
	 * it, so the replacement undoes the copy and applies the entry.
	 */
	public void updateTransaction(TransactionModel edited, TransactionModel before) {
		getPortfolio().getLotManager().removeTransaction(edited);
		getPortfolio().getLotManager().addTransaction(before);
		replaceTransaction(edited, before);
	}

	/** The symbols' names and holdings, as the transactions view edits them. */
	public PortfolioPanel getPricing() {
		return this;
	}

	/** A name put for a symbol is given to all its entries, and stored. */
	public Map<String, String> getSymbolNames() {
		return new HashMap<String, String>() {
			@Override
			public String put(String symbol, String name) {
				getPortfolio().getLotManager().updateSymbolName(symbol, name);
				return null;
			}
		};
	}

	/** The holding an entry belongs to, or null. */
	public Holding getHolding(TransactionModel transaction) {
		return getPortfolio().findMatchingPosition(transaction);
	}

	/** The name a symbol's entries show: its holding's, else the symbol. */
	public String getSymbolName(String symbol, String name, Holding holding, String exchange) {
		return holding != null ? holding.getSymbolName() : symbol;
	}

	/** The portfolio manager that holds this panel. */
	public PortfolioManager getOwner() {
		return AppContext.getPortfolioManager();
	}
}
