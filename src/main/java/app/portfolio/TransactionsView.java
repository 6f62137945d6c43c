package app.portfolio;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.sme3.ui.main.MainWindow;

/**
 * Table of transactions, the view.
 *
 */
public class TransactionsView extends TableViewBase implements ItemSelectionSource, ContentView, SortableView {

	Composite panel;
	Table table;
	/** The totals of the shown entries, while the report panel's Show totals is on. */
	org.eclipse.swt.widgets.Label totals;
	DataTableViewer tableViewer;

	// we hold a reference to the model
	TransactionsModel model;

	// and a reference to the supporting classes
	PortfolioContext context;
	TransactionFilter filter;
	SelectionHandler selectionHandler;

	TransactionModel selectedTransaction;
	SelectionState selectionState = SelectionState.EMPTY;

	// context menu
	TransactionActionsBuilder contextMenu;

	/**
	 * View of transactions
	 *
	 * @param model
	 *            the model
	 */
	public TransactionsView(final PortfolioContext context, final TransactionsModel model) {
		this.context = context;
		this.model = model;
		// The model gets its back-reference to this view before any controls exist.
		this.model.setView(this);
	}

	@Override
	public Composite getComposite() {
		return panel;
	}

	public ViewType getReportType() {
		return ViewType.TRANSACTIONS;
	}

	/**
	 * @return the model
	 */
	public TransactionsModel getModel() {
		return model;
	}

	@Override
	public void createContents(Composite parent) {

		// create the panel and the composite for the table
		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(LayoutFactory.createLayout());
		panel.setLayoutData(LayoutFactory.createFillData());
		// VIRTUAL lets the viewer fill rows on demand. MULTI allows the multi-row selection that
		// copy, move and delete work on.
		table = new Table(panel,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(LayoutFactory.createFillData());
		totals = new org.eclipse.swt.widgets.Label(panel, SWT.NONE);
		totals.setLayoutData(LayoutFactory.fillHorizontalData());

		// create the table viewer
		tableViewer = new DataTableViewer(table);
		// One handler receives both selection and mouse events for the table.
		selectionHandler = new SelectionHandler(this, tableViewer);
		table.addSelectionListener(selectionHandler);
		table.addMouseListener(selectionHandler);

		PrefValue columnNames = Prefs.get(context.getPortfolioData(),
				ColumnPreference.PF_TRANSACTIONS_COLUMN_NAMES);

		PrefValue columnWidths = Prefs.get(context.getPortfolioData(),
				ColumnPreference.PF_TRANSACTIONS_COLUMN_WIDTHS);

		// and also update with the defaults now if needed
		ColumnSettings.applyDefaults(context.getPortfolioData(),
				context.getDefaultColumns(),
				columnNames, columnWidths,
				ColumnPreference.PF_TRANSACTIONS_COLUMN_NAMES, ColumnPreference.PF_TRANSACTIONS_COLUMN_WIDTHS);

		// now run through each column adding them in
		String[] namesVal = (String[]) columnNames.getValue();
		// Widths may be null or shorter than the names. The loop checks both before sizing a
		// column.
		Integer[] widthsVal = (Integer[]) columnWidths.getValue();

		// column factory
		TransactionColumnFactory columnFactory = new TransactionColumnFactory();
		columnFactory.setPortfolioData(context.getPortfolioData());

		TransactionComparatorFactory sortSettings = new TransactionComparatorFactory();
		TransactionEditorFactory editorFactory = new TransactionEditorFactory();

		// fetch the sort order from the preferences and set the sorter to
		// that value.
		PrefValue sortBy = Prefs.get(context.getPortfolioData(),
				PreferenceKey.RP_TRANS_SORT_COLUMN);
		// Sort settings are initialized before the loop, so every addSorter call below runs after
		// initSort.
		PrefValue sortDir = Prefs.get(context.getPortfolioData(),
				PreferenceKey.RP_TRANS_SORT_DIRECTION);

		// initialize the sort settings with the preferences
		sortSettings.initSort((String) sortBy.getValue(), (String) sortDir.getValue());

		// now build and add the columns
		for (int i = 0; i < namesVal.length; i++) {

			// get the key, but move on if its not recognized
			TransactionColumn column = TransactionColumn.fromName(namesVal[i]);
			// Unknown stored names are skipped, but i still advances, so widthsVal[i] stays paired
			// with namesVal[i].
			if (column == null) {
				continue;
			}

			// add the column from the factory
			DataTableColumn tc = columnFactory.createColumn(tableViewer, column);

			// set up the column for sorting
			sortSettings.addSorter(this, tableViewer, tc, column);

			// as well as editing
			editorFactory.addEditor(this, tableViewer, tc, column);

			// and sizing
			if (widthsVal != null && i < widthsVal.length) {
				// Widths are indexed by stored position. For example, with names [A, X, B] where X
				// is unknown, B takes widthsVal[2].
				tc.getColumn().setWidth(widthsVal[i].intValue());
			}
		}

		// create the column configuration
		List portfolios = MainWindow.getInstance().getPortfolioManager().getPortfolios();
		// Built with the portfolio manager's full list of portfolios.
		ColumnsDefaultToggle ct = new ColumnsDefaultToggle(this, context.getPortfolioData(), portfolios);

		// build the actions/menu
		contextMenu = new TransactionActionsBuilder();
		contextMenu.setView(this);
		// The popup menu is created on the viewer's shell.
		Menu menu = new Menu(tableViewer.getControl().getShell(), SWT.POP_UP);
		ColumnsDialogListener columnsListener = new ColumnsDialogListener(this, ct);
		ColumnResizeTracker resizeTracker = new ColumnResizeTracker(tableViewer.getTable(),
				new ColumnLayoutListener(this));

		// view actions
		initViewActions(tableViewer, contextMenu, menu, columnsListener, resizeTracker);

		// update the state
		model.updateMenuState(selectionState);
	}

	@Override
	public void initialize() {
		// The filter is created here rather than in createContents. refreshView, resetFilter and
		// the exports use it, so they rely on initialize having run.
		filter = new TransactionFilter(context.getPortfolioData().getAccount());
		filter.update();
		tableViewer.setFilter(filter);
		// The same filter object serves as both the viewer's filter and its content provider.
		tableViewer.setContentProvider(filter);

		// key listener
		tableViewer.getTable().addKeyListener(new TableKeyListener(this));
	}

	@Override
	public void saveState() {

		// update the sort order
		PrefValue sortBy = Prefs.get(context.getPortfolioData(),
				PreferenceKey.RP_TRANS_SORT_COLUMN);
		PrefValue sortDir = Prefs.get(context.getPortfolioData(),
				PreferenceKey.RP_TRANS_SORT_DIRECTION);
		// The stored sort column and direction are applied to the table before the column sizes
		// are stored.
		applySort(table, (String) sortBy.getValue(), (String) sortDir.getValue());

		// update the column sizing
		storeColumnSizes(table, ColumnPreference.PF_TRANSACTIONS_COLUMN_NAMES,
				ColumnPreference.PF_TRANSACTIONS_COLUMN_WIDTHS);

		TableStyler.getInstance().apply(table,
				TableStyle.current());

		// Base state is saved last, after sort, column sizes and styling.
		super.saveState();
	}

	@Override
	public void disposeControl() {
		panel.dispose();
	}

	@Override
	public void refreshView() {

		// update the filter
		filter.setCriterion(model.getDateRange());
		// Each call sets one criterion. The update runs once, after all four are set.
		filter.setCriterion(model.getTypeFilter());
		filter.setCriterion(model.getSymbolFilter());
		filter.setCriterion(model.getTextFilter());
		filter.update();

		// refresh
		tableViewer.refresh();
		showTotals();

		// clear the selection
		selectionHandler.clearSelection();
	}

	@Override
	public void refreshSelection() {
		TableStyler.getInstance().apply(table,
				TableStyle.current());

		// refresh
		tableViewer.refresh();
		showTotals();
	}

	@Override
	public void resetFilter() {
		filter.reset();
	}

	@Override
	public void onDataChanged() {

		// if no viewer, move on
		if (tableViewer == null) {
			// Without a viewer, there is nothing built yet, so data changes are ignored.
			return;
		}

		// data has changed, update the filter
		filter.update();

		// refresh
		Display.getDefault().asyncExec(new RefreshViewTask(this));
	}

	@Override
	public void onTransactionUpdate(SortableRow src) {

		// if no viewer, move on
		if (tableViewer == null) {
			// Row updates that arrive before the viewer exists are dropped.
			return;
		}

		// update
		Display.getDefault().asyncExec(new RowUpdateTask(this, src));
	}

	@Override
	public void focusTable() {
		// Focus goes to the table first. A default first-row selection is then applied by the
		// check below.
		tableViewer.getTable().forceFocus();
		TransactionModel[] trns = getSelectedTransactions();
		if ((trns == null || trns.length == 0)
				&& tableViewer.getItem(0) != null) {
			tableViewer.getTable().setSelection(0);
		}
	}

	/**
	 * @return the context
	 */
	public PortfolioContext getContext() {
		return context;
	}

	/**
	 * @return portfolio view
	 */
	public PortfolioPanel getPortfolio() {
		return context.getPanel();
	}

	@Override
	public Control getControl() {
		return getComposite();
	}

	@Override
	protected boolean isSelectable(final int rowi, final int coli, final TableAccess ps) {
		// The cell check always uses this view's own table. The passed table access is not
		// consulted.
		return isCellSelectable(rowi, coli, table);
	}

	@Override
	protected void saveColumns(String[] values, Integer[] widths, Enum<? extends PreferenceType> columnsPref,
			Enum<? extends PreferenceType> widthsPref) {
		ColumnSettings.saveColumns(context.getPortfolioData(), values, widths, columnsPref, widthsPref);
	}

	@Override
	public void setSortColumn(ColumnHandle column) {
		if (column == null) {
			// A null handle clears the table's sort indicator.
			table.setSortColumn(null);
		} else {
			// Handles passed here must be DataTableColumn instances, or the cast fails.
			DataTableColumn tc = (DataTableColumn) column;
			table.setSortColumn(tc.getColumn());
		}
	}

	@Override
	public void setFilterListener(FilterListener filterListener) {
		tableViewer.setFilterListener(filterListener);
	}

	@Override
	public void setSortDirection(SortOrder value) {
		table.setSortDirection(value.getSwtDirection());
	}

	@Override
	public void persistSortOrder(TransactionColumn column, SortOrder direction) {
		// A null column removes both stored keys, so neither is present the next time the
		// preferences are read.
		if (column != null) {
			Prefs.put(context.getPortfolioData(),
					PreferenceKey.RP_TRANS_SORT_COLUMN, column.name());
			Prefs.put(context.getPortfolioData(),
					PreferenceKey.RP_TRANS_SORT_DIRECTION, direction.name());
		} else {
			Prefs.remove(context.getPortfolioData(),
					PreferenceKey.RP_TRANS_SORT_COLUMN);
			Prefs.remove(context.getPortfolioData(),
					PreferenceKey.RP_TRANS_SORT_DIRECTION);
		}
	}

	/**
	 * @return the selection state
	 */
	@Override
	public SelectionState getSelectionState() {
		return selectionState;
	}

	/**
	 * @param state
	 *            the selection state to set
	 */
	public void setSelectionState(SelectionState state) {
		this.selectionState = state;
	}

	/**
	 * @return returns the selected transactions
	 */
	public TransactionModel[] getSelectedTransactions() {
		TableItem[] sel = tableViewer.getTable().getSelection();
		// The result is null only when the table returns no selection array. Otherwise there is
		// one entry per selected item, each cast from its data.
		TransactionModel[] trns = null;
		if (sel != null) {
			trns = new TransactionModel[sel.length];
			for (int i = 0; i < sel.length; i++) {
				trns[i] = (TransactionModel) sel[i].getData();
			}
		}
		return trns;
	}

	/**
	 * @return the selected transaction
	 */
	public TransactionModel getCurrentTransaction() {
		return selectedTransaction;
	}

	/**
	 * @param selectedTransaction
	 *            the selected transaction to set
	 */
	public void setCurrentTransaction(TransactionModel selectedTransaction) {
		this.selectedTransaction = selectedTransaction;
	}

	/**
	 * apply the selection state to the view
	 *
	 * @param selectionState
	 *            the state to apply
	 */
	public void applySelectionState(SelectionState selectionState) {
		// set the menu item state from the given state
		model.updateMenuState(selectionState);
		// Listeners hear about the current selection only after the menu state has been updated.
		SelectionNotifier.notifySelection(getSelectedTransactions());
	}

	/**
	 * @return the sorter
	 */
	public RowSorter<SortableRow> getSorter() {
		// get the current sorter
		if (table == null) {
			return null;
		}
		TableColumn tc = table.getSortColumn();
		if (tc != null) {
			// The sorter is stored on the sort column under the key "sorter". With no sort column,
			// or before the table exists, the result is null.
			return (RowSorter<SortableRow>) tc.getData("sorter");
		}
		return null;
	}

	/**
	 * export current transaction list to CSV file
	 */
	public void exportCsv() {

		// get the settings
		CsvExportDialog csvSettings = new CsvExportDialog(MainWindow.getShell());
		String prefix = context.getPortfolioData().getName();
		csvSettings.setPrefix(prefix);

		// set the file name
		csvSettings.setFileName(ExportHelper.buildFileName(prefix,
				".csv"));

		// build the columns
		TransactionColumnFactory columnFactory = new TransactionColumnFactory();
		// Exporters receive the filter's items and the current sorter, so the output follows the
		// table's filtering and sort.
		columnFactory.setPortfolioData(context.getPortfolioData());

		// build the exporter
		TransactionCsvExporter export = new TransactionCsvExporter(this, filter.getItems(), getSorter(),
				columnFactory);

		// run the export
		ExportHelper.export(ReportType.TRANSACTIONS, context.getPortfolioData().getName(), export, csvSettings);
	}

	/**
	 * create the PDF document
	 */
	public void exportPdf() {

		// get the settings
		TransactionExportDialog pdfSettings = new TransactionExportDialog(MainWindow.getShell());
		String prefix = context.getPortfolioData().getName();
		pdfSettings.setPrefix(prefix);

		// set the file name
		pdfSettings.setFileName(ExportHelper.buildFileName(prefix,
				".pdf"));
		// PDF options are set only here. The CSV dialog gets none.
		pdfSettings.setOptions(ExportHelper.getPdfOptions());

		// build the columns
		TransactionColumnFactory columnFactory = new TransactionColumnFactory();
		columnFactory.setPortfolioData(context.getPortfolioData());

		// build the exporter
		TransactionPdfExporter pdf = new TransactionPdfExporter(
				this, filter.getItems(), getSorter(),
				columnFactory, context.getPortfolioData().getName());

		// export the pdf document
		ExportHelper.export(ReportType.TRANSACTIONS,
				context.getPortfolioData().getName(), pdf, pdfSettings);
	}

	/**
	 * copy the selected transactions to the given portfolio
	 *
	 * @param portfolio
	 *            name of the target portfolio
	 */
	public void copySelectedTo(String portfolio, boolean toAccount) {

		// get selection
		TransactionModel[] trns = getSelectedTransactions();
		if (trns == null || trns.length == 0) {
			return;
		}

		// first sort the selection array
		Arrays.sort(trns, new TransactionComparator2());

		// get portfolio
		PortfolioPanel to = MainWindow.getInstance().findPortfolio(portfolio);
		// An unknown portfolio name ends the copy with no change.
		if (to == null) {
			return;
		}

		// now copy for each transaction
		for (TransactionModel trn : trns) {

			// Each copy is a new row: it gets the target's folder id, and its own, item and
			// transaction ids are reset to -1. The source row is left as it was.
			TransactionModel clone = trn.copyTransaction();
			clone.setId(-1);
			clone.setUuid(null);
			clone.setFolderId(to.getPortfolio().getId());
			clone.setPortfolioItemId(-1);
			clone.setPortfolioTransactionId(-1);
			// When toAccount is true, the row is added to the portfolio itself. When it is false,
			// it goes to that portfolio's account.
			if (toAccount) {
				to.getPortfolio().add(clone);
			} else {
				to.getPortfolio().getAccount().add(clone);
			}

			// initialize
			clone.initialize();
		}

		// refresh the portfolio
		to.refresh();
		// Only the target is reloaded, since copying does not change this view's data.
		to.reloadAll();

	}

	/**
	 * move the selected transactions to the given portfolio
	 *
	 * @param portfolio
	 *            name of the target portfolio
	 */
	public void moveSelectedTo(String portfolio, boolean toAccount) {

		// get selection
		TransactionModel[] trs = getSelectedTransactions();
		if (trs == null || trs.length == 0) {
			return;
		}

		// first sort the selection array
		Arrays.sort(trs, new TransactionComparator2());

		// get portfolio
		PortfolioPanel to = MainWindow.getInstance().findPortfolio(portfolio);
		if (to == null) {
			return;
		}

		// now move each transaction
		for (TransactionModel trn : trs) {

			// The same object is moved: its ids change, it is added to the target, and then it is
			// removed from this view's account.
			trn.setFolderId(to.getPortfolio().getId());
			trn.setPortfolioItemId(-1);
			trn.setPortfolioTransactionId(-1);
			if (toAccount) {
				to.getPortfolio().add(trn);
			} else {
				to.getPortfolio().getAccount().add(trn);
			}
			// Removal is always from this view's account, whichever target branch was taken.
			getContext().getPortfolioData().getAccount().remove(trn);

			// initialize
			trn.initialize();
		}

		// refresh the portfolios
		to.refresh();
		to.reloadAll();
		// Both panels reload, because the target gains the rows and this panel loses them.
		getContext().getPanel().reloadAll();

	}

	@Override
	public RowDataSource getDataSource() {
		return getModel();
	}

	@Override
	public SortableRow getFocusedItem() {
		return getCurrentTransaction();
	}

	@Override
	public SortableRow[] getSelectedItems() {
		return getSelectedTransactions();
	}


	/** The count and the net cash of the shown entries, or nothing while Show totals is off. */
	void showTotals() {
		com.sme.base.Money net = com.sme.base.Money.ZERO;
		for (TransactionModel t : filter.getItems()) {
			net = net.add(t.getSignedTotal());
		}
		totals.setText(model.isTotalsShown() ? Messages.format("report.totals", new String[] {
			String.valueOf(filter.getItems().size()), Formatter.format(net, null) }) : "");
		panel.layout();
	}
}
