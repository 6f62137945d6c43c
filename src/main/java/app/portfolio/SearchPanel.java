/*
 * Builds the symbol search window: a search combo filled with recent searches, a search button, a
 * toolbar with refresh and an actions drop-down, two filter check boxes, the results table and a
 * summary line. refresh() clears the rows list and the table together, queries the symbol loader,
 * and adds each kept result to both in the same order. Because of that order, getSelectedItem can
 * use the table's selection index directly in the rows list. A failed search leaves its message in
 * error, and updateSummary shows that message until the next refresh.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.sme.base.Currency;
import com.sme.quotes.symbolsearch.SymbolSearchResult;

/**
 * Symbol search on the quote server: a search box with the recent searches, a filter that keeps
 * only what can be held (no indices or exchange rates), the results, and a drop-down that adds the
 * selected result to the shown portfolio or to a watchlist or opens its chart (also the results'
 * pop-up menu).
 */
public class SearchPanel extends Composite
{
    /** the types a portfolio cannot hold, hidden while the filter is on */
    private static final List<String> NOT_HELD = List.of("INDEX", "CURRENCY");

    /**
     * Its items are read from the recent searches once, when the panel is built.
     */
    Combo searchCombo;
    /**
     * Both boxes stand for the single filterEnabled flag, and setFilterEnabled keeps exactly one
     * of them checked.
     */
    Button enableCheckbox;
    Button disableCheckbox;
    ToolBar container;
    ToolItem anchor;
    Menu popup;

    private final Table results;
    private final Label summary;
    /**
     * Parallel to the table items, index for index. In each array, [0] is the symbol, [1] the
     * name, [3] the type checked against NOT_HELD, and [4] the currency code.
     */
    private final List<String[]> rows = new ArrayList<String[]>();
    /**
     * Only refresh reads this flag, so changing the filter does not by itself redo the listed
     * results.
     */
    private boolean filterEnabled;
    /**
     * Null unless the last refresh failed.
     */
    private String error;

    public SearchPanel(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new GridLayout(3, false));
        searchCombo = new Combo(this, SWT.DROP_DOWN);
        searchCombo.setItems(SearchSettings.getInstance().getRecent().toArray(new String[0]));
        searchCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        searchCombo.addSelectionListener(new SearchSubmitListener(this));
        Button search = new Button(this, SWT.PUSH);
        search.setText(Messages.get("search.button"));
        search.addSelectionListener(new RefreshListener(this));
        container = new ToolBar(this, SWT.FLAT);
        ToolItem refresh = new ToolItem(container, SWT.PUSH);
        refresh.setText(Messages.get("search.refresh"));
        refresh.addSelectionListener(new RefreshSelectionListener(this));
        anchor = new ToolItem(container, SWT.DROP_DOWN);
        anchor.setText(Messages.get("search.actions"));
        anchor.addListener(SWT.Selection, new DropdownPositionListener(this));

        enableCheckbox = new Button(this, SWT.CHECK);
        enableCheckbox.setText(Messages.get("search.filter.on"));
        enableCheckbox.addSelectionListener(new EnableFilterListener(this));
        disableCheckbox = new Button(this, SWT.CHECK);
        disableCheckbox.setText(Messages.get("search.filter.off"));
        disableCheckbox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
        disableCheckbox.addSelectionListener(new DisableFilterListener(this));
        // The panel starts with the filter off, so the "off" box is checked.
        setFilterEnabled(false);

        results = new Table(this, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        results.setHeaderVisible(true);
        results.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        // The column titles come from one comma-separated message, so the number of columns equals
        // the number of titles.
        for (String title : Messages.get("search.columns").split(",")) {
            TableColumn column = new TableColumn(results, SWT.LEFT);
            column.setText(title);
            column.setWidth(120);
        }
        summary = new Label(this, SWT.NONE);
        summary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        popup = new Menu(getShell(), SWT.POP_UP);
        results.setMenu(popup);
        MenuItem add = popupItem("search.add", new OpenFirstDialogListener(this));
        MenuItem watch = popupItem("search.watch", new OpenSecondDialogListener(this));
        MenuItem chart = popupItem("search.chart", new OpenThirdDialogListener(this));
        // The enabled state is computed each time the menu opens, so it matches the selection at
        // that moment. Adding a result to a portfolio also needs a current portfolio.
        popup.addListener(SWT.Show, e -> {
            boolean selected = getSelectedItem() != null;
            add.setEnabled(selected && AppContext.getPortfolioManager().getCurrentPortfolio() != null);
            watch.setEnabled(selected);
            chart.setEnabled(selected);
        });
    }

    /** A window holding a new search panel. */
    public static SearchPanel open() {
        // The window is a child of the application's main shell.
        Shell shell = new Shell(AppContext.getShell(), SWT.SHELL_TRIM);
        shell.setText(Messages.get("search.title"));
        shell.setLayout(new FillLayout());
        SearchPanel panel = new SearchPanel(shell);
        shell.setSize(640, 420);
        shell.open();
        return panel;
    }

    private MenuItem popupItem(String key, SelectionListener listener) {
        MenuItem item = new MenuItem(popup, SWT.PUSH);
        item.setText(Messages.get(key));
        item.addSelectionListener(listener);
        return item;
    }

    public String getSearchText() {
        // Trimming means text made only of spaces counts as empty and is never searched.
        return searchCombo.getText().trim();
    }

    /** The filter's boxes show its state, one of them checked. */
    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        enableCheckbox.setSelection(enabled);
        disableCheckbox.setSelection(!enabled);
    }

    /** Asks the quote server for the search text and lists what the filter lets through. */
    public void refresh() {
        // Rows and table items are cleared together so their indexes stay aligned. Resetting error
        // keeps an old failure from being shown after a new search.
        rows.clear();
        results.removeAll();
        error = null;
        // An empty search leaves no rows and no error, so updateSummary then reports zero results.
        if (getSearchText().isEmpty()) {
            return;
        }
        try {
            for (String[] row : AppContext.getSymbolLoader().search(getSearchText())) {
                // With the filter off, every row is kept. With it on, a row whose type is "INDEX"
                // or "CURRENCY" is dropped.
                if (!filterEnabled || !NOT_HELD.contains(row[3])) {
                    rows.add(row);
                    new TableItem(results, SWT.NONE).setText(row);
                }
            }
        } catch (HttpException e) {
            // The message may be null, and String.valueOf turns that into text. Rows added before
            // the failure stay listed.
            error = Messages.get("quotes.failed", new String[] { String.valueOf(e.getMessage()) });
        }
        // The first result is preselected so the menu items and actions have something to act on
        // without a click.
        if (!rows.isEmpty()) {
            results.select(0);
        }
    }

    public void updateSummary() {
        // This does not refresh anything itself, so it shows the state left by the last refresh.
        summary.setText(error != null ? error : Messages.get("search.summary", new String[] { String.valueOf(rows.size()), getSearchText() }));
    }

    /** The selected result, or null. */
    public SymbolSearchResult getSelectedItem() {
        // The table is single-selection, so there is at most one index.
        int index = results.getSelectionIndex();
        if (index < 0) {
            return null;
        }
        String[] row = rows.get(index);
        // The returned object holds the row array as it was at this call. A later refresh clears
        // the list but does not change that array.
        return new SymbolSearchResult() {
            public String getSymbol() {
                return row[0];
            }

            public String getName() {
                return row[1];
            }

            public Currency getCurrency() {
                return Currency.fromCode(row[4]);
            }
        };
    }
}
