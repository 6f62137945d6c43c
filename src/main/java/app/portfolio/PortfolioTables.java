/*
 * Builds the holdings view and answers the panel's calls on it. createControls must run first: it
 * makes the header, the two tables in a tab folder with their holders, and the sidebar area, then
 * sets the created and pending flags that later calls check. Rows reach the tables only while the
 * view is active, and the first activation calls panel.controlsCreated once. A table's selection
 * becomes the panel's selected item and refreshes the sidebar, and a tab switch rebuilds the
 * sidebar's fields. The sort, filter and column lists are the shared PortfolioTab state used by
 * both tables.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The holdings view as the panel drives it: a header, the Prices and Fundamentals tabs, and the
 * sidebar's place beside them.
 */
public class PortfolioTables extends PortfolioTab implements TableProvider, ViewController
{
    /** the tabs of the two tables */
    TabFolder folder;

    /** where the sidebar puts its controls */
    Composite sidebarArea;

    /** set by createControls */
    private boolean created;

    /** the tables' selection listeners are still to be made */
    private boolean listenersPending;

    /** the panel's listeners go on when the view is first switched on */
    private boolean attachPending;

    public PortfolioTables(PortfolioPanel panel) {
        super(panel);
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * The root grid has two columns: the header spans both, the folder fills the left, and the
     * sidebar takes the right with a width hint of 220. Prices is added as tab 0 and Fundamentals
     * as tab 1, which getActiveTable relies on.
     */
    public void createControls(Composite parent) {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(new GridLayout(2, false));
        panel.header = new Label(root, SWT.NONE);
        panel.header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        folder = new TabFolder(root, SWT.TOP);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        priceTable = new HoldingTable(this, folder);
        fundamentalsTable = new HoldingTable(this, folder);
        TabItem prices = new TabItem(folder, SWT.NONE);
        prices.setText(Messages.get("portfolio.tab.prices"));
        prices.setControl(priceTable.getControl());
        TabItem fundamentals = new TabItem(folder, SWT.NONE);
        fundamentals.setText(Messages.get("portfolio.tab.fundamentals"));
        fundamentals.setControl(fundamentalsTable.getControl());
        priceTableHolder = new TableHolder(this, priceTable, new PricesRefreshHandler(this));
        fundamentalsTableHolder = new TableHolder(this, fundamentalsTable, new FundamentalsRefreshHandler(this));
        // The sidebar reads a different field setting for Prices and Fundamentals, so a tab switch
        // rebuilds its fields.
        folder.addListener(SWT.Selection, e -> panel.getSidebar().refreshState());
        sidebarArea = new Composite(root, SWT.BORDER);
        GridData sidebarData = new GridData(SWT.FILL, SWT.FILL, false, true);
        sidebarData.widthHint = 220;
        sidebarArea.setLayoutData(sidebarData);
        panel.updateHeader();
        // The flags are set last, so isCreated and getSelectedRows treat the view as built only
        // after all controls exist.
        created = true;
        listenersPending = true;
        attachPending = true;
    }

    /** The sort stored with the portfolio, if any. */
    public void initialize() {
        // An absent or unknown stored column name gives a null column and therefore a null sort,
        // which keeps the portfolio's order.
        TransactionColumn column = TransactionColumn.fromName((String) panel.loadPreference(panel.getSortColumn()).getValues());
        sort = column == null ? null
                : new Context(column, SortOrder.fromName((String) panel.loadPreference(panel.getSortDirection()).getValues()));
    }

    /** From now on a header click sorts by its column. */
    public void attachSorting() {
        sortable = true;
    }

    /**
     * Both tables get their key pairs here, so a later saveLayout stores each table's names and
     * widths under its own keys. Unlike the three-argument applyColumns, this does not fill the
     * rows.
     */
    public void applyColumns(String[] priceNames, Integer[] priceWidths, String[] fundNames, Integer[] fundWidths) {
        setColumns(priceTable, priceNames, priceWidths, PortfolioPanel.priceColumnNames, PortfolioPanel.priceColumnWidths);
        setColumns(fundamentalsTable, fundNames, fundWidths, PortfolioPanel.fundamentalsColumnNames, PortfolioPanel.fundamentalsColumnWidths);
    }

    /** Each table's pop-up menu offers the Portfolio menu's actions on this panel and the column chooser. */
    public void configureMenus() {
        List portfolios = AppContext.getPortfolioManager().getPortfolios();
        ActionSet<PortfolioPanel> actions = new ActionSet<PortfolioPanel>();
        new AddItemAction(actions);
        new RemoveItemAction(actions);
        for (ViewAction action : new ViewAction[] { new PortfolioDividendAction(), new OtherEntryAction(), new CorpActionAction() }) {
            action.setActionSet(actions);
        }
        new ItemDetailsAction(actions);
        for (ViewAction action : new ViewAction[] { new DeleteItemAction(), new CopyToAction(), new MoveToAction() }) {
            action.setActionSet(actions);
        }
        new AlertConfigAction(actions);
        new BrokerUpdateAction().setActionSet(actions);
        // The set's actions act on this panel.
        actions.setTarget(panel);
        // Each table gets its own listener and its own column-chooser item.
        addColumnsItem(priceTable, actions, new PricesSelectionListener(this, new UniqueFundsColumnsItem(this, folder.getShell(), portfolios)));
        addColumnsItem(fundamentalsTable, actions,
                new FundamentalsSelectionListener(this, new UniqueFundsColumnsItem(this, folder.getShell(), portfolios)));
    }

    /**
     * The menu holds the action set's items, then a separator, then the Columns item, and it
     * becomes the table's pop-up menu.
     */
    private void addColumnsItem(HoldingTable table, ActionSet<PortfolioPanel> actions, org.eclipse.swt.events.SelectionListener listener) {
        Menu menu = new Menu(table.getControl());
        actions.addItems(menu);
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(Messages.get("portfolio.menu.columns"));
        item.addSelectionListener(listener);
        table.getControl().setMenu(menu);
    }

    /** A selected row becomes the panel's selected item and shows in the sidebar. */
    public void attachListeners() {
        // Listeners are registered with panel.listeners only on the first call, so attaching again
        // after a detach does not add duplicates. A single click goes to selectionChanged, and a
        // default selection such as a double-click or Enter opens the details.
        if (listenersPending) {
            listenersPending = false;
            for (HoldingTable table : new HoldingTable[] { priceTable, fundamentalsTable }) {
                panel.listeners.add(table.getControl(), SWT.Selection, e -> selectionChanged(table));
                panel.listeners.add(table.getControl(), SWT.DefaultSelection, e -> panel.showDetails());
            }
        }
        panel.listeners.attach();
    }

    /**
     * Only the first selected row becomes the panel's item; an empty selection sets null.
     */
    private void selectionChanged(HoldingTable table) {
        Holding[] rows = table.getSelection();
        panel.setSelectedItem(rows.length == 0 ? null : rows[0]);
        panel.getSidebar().refresh();
    }

    public void detachListeners() {
        panel.listeners.detach();
    }

    /**
     * This only detaches; the registrations stay in panel.listeners, so attachListeners can put
     * them back on.
     */
    public void removeListeners() {
        detachListeners();
    }

    /** The menu's row actions are the main window's Portfolio menu; the tables add none. */
    public void configureContext() {
    }

    /** The selected rows' symbols can be dragged out as text. */
    public void configureDragDrop() {
        // Each table becomes a copy-only drag source that carries plain text.
        for (HoldingTable table : new HoldingTable[] { priceTable, fundamentalsTable }) {
            DragSource source = new DragSource(table.getControl(), DND.DROP_COPY);
            source.setTransfer(new Transfer[] { TextTransfer.getInstance() });
            source.addDragListener(new DragSourceAdapter() {
                @Override
                public void dragSetData(DragSourceEvent event) {
                    StringBuilder text = new StringBuilder();
                    for (Holding row : table.getSelection()) {
                        // The symbols are joined by single spaces; for example, rows AAA and BBB
                        // give "AAA BBB".
                        text.append(text.length() == 0 ? "" : " ").append(row.getSymbol());
                    }
                    event.data = text.toString();
                }
            });
        }
    }

    /** The columns of both tables, each once: the sidebar's fields are taken from them. */
    public List<Column> getColumns() {
        // Price columns come first, in their shown order, followed by fundamentals columns whose
        // key is not already listed. For example, [SYMBOL, LAST_TRADE] and [SYMBOL, X] give
        // [SYMBOL, LAST_TRADE, X].
        List<Column> list = new ArrayList<Column>(priceColumns);
        for (Column column : fundamentalsColumns) {
            boolean known = false;
            for (Column shown : list) {
                known |= shown.getColumn() == column.getColumn();
            }
            if (!known) {
                list.add(column);
            }
        }
        return list;
    }

    /** A view switched on shows the rows; a view switched off leaves them as they are. */
    public void setActive(boolean active) {
        // While inactive, fill and updateRow skip the tables; pendingAttach makes controlsCreated
        // run only on the first activation after createControls.
        this.active = active;
        if (active) {
            refreshData();
            if (attachPending) {
                attachPending = false;
                panel.controlsCreated();
            }
        }
    }

    public void clear() {
        // Only the tree rows are removed; the columns, sort and filter stay.
        priceTable.tree.removeAll();
        fundamentalsTable.tree.removeAll();
    }

    /** Drops the row filter. */
    public void reset() {
        // No refill follows, so the tables keep their filtered rows until the next refreshData.
        filter = null;
    }

    /** The columns are made again from the settings. */
    public void refreshState() {
        // Names and widths are reloaded from the stored settings and each table is refilled; a
        // disposed table is skipped.
        applyColumns(priceTable, PortfolioPanel.priceColumnNames, PortfolioPanel.priceColumnWidths);
        applyColumns(fundamentalsTable, PortfolioPanel.fundamentalsColumnNames, PortfolioPanel.fundamentalsColumnWidths);
    }

    public void applyFilter(RowFilter filter) {
        // Both tables are refilled with the new filter at once.
        this.filter = filter;
        refreshData();
    }

    /** The rows in the tables' order. */
    public ItemSource<Transaction> getChartSource() {
        // The order follows the price table's sort; with no order, the source gets a null
        // comparator.
        Comparator<Object> order = HoldingTable.getOrder(priceTable, sort, factory);
        ItemSource<Transaction> source = new ItemSource<Transaction>(order == null ? null : order::compare);
        source.setTitle(panel.getPortfolio().getName());
        return source;
    }

    public void updateRow(Transaction row) {
        if (active) {
            priceTable.update(row);
            fundamentalsTable.update(row);
        }
    }

    public boolean isFocused() {
        return getActiveTable().getControl().isFocusControl();
    }

    public HoldingTable getActiveTable() {
        // Index 1 is the Fundamentals tab; any other index, including -1 when no tab is selected,
        // gives the price table.
        return folder.getSelectionIndex() == 1 ? fundamentalsTable : priceTable;
    }

    boolean isPricesActive() {
        return getActiveTable() == priceTable;
    }

    /** Never null. */
    public Holding[] getSelectedRows() {
        // Before createControls there is no folder, so an empty array is returned instead of
        // touching the tables.
        return created ? getActiveTable().getSelection() : new Holding[0];
    }

    public void selectRows(Holding[] rows) {
        // SWT sends no Selection event for a selection made in code, so selectionChanged is called
        // directly to update the panel and sidebar.
        getActiveTable().setSelection(rows);
        selectionChanged(getActiveTable());
    }

    public void clearSelection() {
        // The panel's selected item and the sidebar are left unchanged here.
        priceTable.clearSelection();
        fundamentalsTable.clearSelection();
    }
}
