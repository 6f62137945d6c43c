/*
 * An SWT report tab for choosing the summary interval and a benchmark symbol. Two radio buttons
 * choose between a preset range from a combo and a From/To date pair. A drop-down menu offers
 * export, print and reset. Widget listeners call notifyChanged, which builds the interval and
 * calls the PanelListener, and saveParams, which stores the settings as per-portfolio preferences;
 * loadParams reads them back. setListener must be called before loadParams, saveParams,
 * clearParams, notifyChanged or applyBenchmark, since each reads the portfolio through the
 * listener.
 */
package app.portfolio;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummaryPanel extends Composite implements ReportTab {

    private static final Logger log = LoggerFactory.getLogger(SummaryPanel.class);

    /**
     * Supplies the portfolio for every preference read and write and receives panelChanged; it is
     * null until setListener is called.
     */
    private PanelListener listener;
    /**
     * Stored as a Report but returned by getReport cast to SummaryListener, so the report set here
     * must implement that interface.
     */
    private Report report;
    
    private DateTime toDate;
    private DateTime fromDate;
    /**
     * Package-visible so listeners in this package, such as RangeSelectionListener, can read the
     * radio state directly.
     */
    Button fromButton;
    Button rangeButton;
    private Combo rangeCombo;
    
    ToolBar toolBar;
    ToolItem reportMoreItem; 
    Menu menu;
    private MenuItem exportItem;
    private MenuItem printItem;
    
    private Label benchmarkLabel;
    Combo benchmarkCombo;

    private Composite benchmarkGroup;
    
    public SummaryPanel(Composite parent, int style) {
        super(parent, style);
        // Six columns. Row one holds the Range radio, the range combo spanning three columns, the
        // benchmark group and the toolbar. Row two holds From, its date, the To label and the To
        // date, beside the benchmark group and toolbar, which span both rows.
        GridLayout gridLayout = new GridLayout(6, false);
        gridLayout.marginRight = 2;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 2;
        gridLayout.verticalSpacing = 2;
        gridLayout.marginHeight = 0;
        gridLayout.marginTop = 3;
        gridLayout.marginBottom = 3;
        setLayout(gridLayout);

        rangeButton = new Button(this, SWT.RADIO);
        rangeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        rangeButton.setText("Range:");

        rangeButton.addSelectionListener(new RangeSelectionListener(this));

        rangeCombo = new Combo(this, SWT.READ_ONLY);
        rangeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
        ReportControls.fillRanges(rangeCombo);
        
        rangeCombo.addSelectionListener(new RangeComboListener(this));

        // benchmark group
        benchmarkGroup = new Composite(this, SWT.NONE);
        benchmarkGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 2));
        GridLayout benchmarkLayout = new GridLayout(2, false);
        benchmarkLayout.horizontalSpacing = 2;
        benchmarkLayout.marginLeft = 10;
        benchmarkLayout.marginWidth = 0;
        benchmarkLayout.marginHeight = 0;
        benchmarkGroup.setLayout(benchmarkLayout);

        benchmarkLabel = new Label(benchmarkGroup, SWT.NONE);
        benchmarkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 2));
        benchmarkLabel.setText("Benchmark:");

        // The combo is editable, so getBenchmarkSymbol reads typed text as well as listed entries.
        benchmarkCombo = new Combo(benchmarkGroup, SWT.NONE);
        benchmarkCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
        benchmarkCombo.setItems((String[])DefinitionLookup.getValue(DefinitionKey.BENCHMARK_DEF_SYMBOLS));
        // Index 2 is only the initial pick; applyBenchmark later selects the saved symbol.
        benchmarkCombo.select(2);
        benchmarkCombo.addSelectionListener(new BenchmarkComboListener(this));
        
        toolBar = new ToolBar(this, SWT.FLAT);
        toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 2));

        reportMoreItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        reportMoreItem.setImage(Images.get(Messages.getString("action.reportmore.imagename.toolbar")));
        reportMoreItem.setText(Messages.getString("action.reportmore.text"));

        menu = new Menu(toolBar);
        toolBar.setMenu(menu);

        exportItem = new MenuItem(menu, SWT.NONE);
        exportItem.setImage(Images.get("exportIcon"));
        exportItem.setText(Messages.getString("action.exportcsv.text"));
        exportItem.addSelectionListener(new ExportCsvListener(this));

        printItem = new MenuItem(menu, SWT.NONE);
        printItem.setImage(Images.get("printIcon16"));
        printItem.setText(Messages.getString("report.menu.print"));
        printItem.addSelectionListener(new PrintPdfListener(this));

        new MenuItem(menu, SWT.SEPARATOR);

        MenuItem resetItem = new MenuItem(menu, SWT.NONE);
        resetItem.setText(Messages.getString("action.reportresetparams.text"));
        resetItem.addSelectionListener(new ResetParamsListener(this));
        
        // The drop-down item's listener is added after all menu items exist.
        reportMoreItem.addListener(SWT.Selection, new ReportMoreListener(this));
        
        fromButton = new Button(this, SWT.RADIO);
        fromButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        fromButton.setText("From:");
        fromButton.addSelectionListener(new FromSelectionListener(this));

        fromDate = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gridData.heightHint = 20;
        fromDate.setLayoutData(gridData);
        fromDate.addSelectionListener(new FromDateListener(this));

        Label toLabel = new Label(this, SWT.NONE);
        toLabel.setText("To:");

        toDate = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gridData.heightHint = 20;
        toDate.setLayoutData(gridData);
        toDate.addSelectionListener(new ToDateListener(this));
    }

    /**
     * The flag is inverted first: true disables both date pickers and enables the range combo, and
     * false does the reverse, so exactly one input mode is active.
     */
    void setRangeEnabled(boolean enabled) {
        enabled = !enabled;
        fromDate.setEnabled(enabled);
        toDate.setEnabled(enabled);
        rangeCombo.setEnabled(!enabled);
    }

    protected void applyBenchmark() {
        // The saved symbol and the portfolio's symbols are handed to ReportControls, which picks
        // the combo entry.
        PreferenceValue val = Preferences.get(listener.getPortfolio(), PreferenceKey.RP_SUM_SYMBOL_BENCHMARK);
        String symbol = (String)val.getValue();
        ReportControls.selectBenchmark(benchmarkCombo, symbol, listener.getPortfolio().getSymbols());
    }
    
    /**
     * Empty body, so SWT's subclass check does nothing for this class.
     */
    protected void checkSubclass() {
    }

    public DateTime getToDate() {
        return toDate;
    }

    public DateTime getFromDate() {
        return fromDate;
    }

    @Override
    public Composite getControl() {
        return this;
    }

    @Override
    public ReportPanelType getPanelType() {
        return ReportPanelType.SUMMARY;
    }

    public Combo getRangeCombo() {
		return rangeCombo;
	}

    public Button getRangeButton() {
        return rangeButton;
    }

    public Button getFromButton() {
        return fromButton;
    }

    @Override
    public boolean forceFocus() {
        // Focus goes to the input the selected radio makes active: the combo in Range mode,
        // otherwise the From date.
        if (getRangeButton().getSelection()) {
            return rangeCombo.forceFocus();
        } else {
            return fromDate.forceFocus();
        }
    }

    @Override
    public void loadParams() {
        String t = (String)Preferences.get(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_TYPE).getValue();
        // Any stored type other than "RANGE" selects date mode. Both radios are set explicitly
        // because setSelection on one SWT radio does not clear the other.
        if (t.equals("RANGE")) {
            getRangeButton().setSelection(true);
            getFromButton().setSelection(false);
            setRangeEnabled(true);
        } else {
            getRangeButton().setSelection(false);
            getFromButton().setSelection(true);
            setRangeEnabled(false);
        }

        PreferenceValue val = Preferences.get(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_RANGE);
        String s = (String)val.getValue();
        // The range is stored by name but selected in the combo by its label.
        RangeType rt = ReportControls.rangeByName(s);
        selectRange(rt);

        val = Preferences.get(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_FROM);
        // With no stored date, the picker is set from a new DateTime2 instead; the To date is
        // handled the same way.
        if (val.getValue() != null) {
            Date d = (Date)val.getValue();
            DateTime2 date = new DateTime2(d.getTime());
            LayoutFactory.setDate(date, getFromDate());
        } else {
            LayoutFactory.setDate(new DateTime2(), getFromDate());
        }

        val = Preferences.get(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_TO);
        if (val.getValue() != null) {
            Date d = (Date)val.getValue();
            DateTime2 date = new DateTime2(d.getTime());
            LayoutFactory.setDate(date, getToDate());
        } else {
            LayoutFactory.setDate(new DateTime2(), getToDate());
        }
        applyBenchmark();
    }

    @Override
    public void notifyChanged() {
        // The interval is built here only to log its bounds; the listener receives the panel
        // itself and reads its state from it.
        DateRange interval = buildInterval();
        DateFormatter2 formatter = Formatting.getDateFormatter();
        log.debug("SUMMARY : {} -> {}", formatter.format(interval.getStart()), formatter.format(interval.getEnd()));
        listener.panelChanged(this);
    }

    public void saveParams() {
        // The mode is stored as "RANGE" or "DATES" for loadParams. The range and both dates are
        // saved in either mode, so switching modes keeps the other side's values.
        if (getRangeButton().getSelection()) {
            Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_TYPE, "RANGE");
        } else {
            Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_TYPE, "DATES");
        }

        Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_RANGE, getRangeType().name());

        DateTime2 dt = LayoutFactory.getDate(getFromDate());
        Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_FROM, dt.toDate());

        dt = LayoutFactory.getDate(getToDate());
        Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_TO, dt.toDate());

        String benchmark = getBenchmarkSymbol();
        // The "all" entry gives null, and then the key is removed instead of stored.
        if (benchmark == null) {
            Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_SYMBOL_BENCHMARK);
        } else {
            Preferences.set(listener.getPortfolio(), PreferenceKey.RP_SUM_SYMBOL_BENCHMARK, benchmark);
        }
    }

    @Override
    public void clearParams() {
        // Removes each key that saveParams writes; the widgets themselves are not reset here.
        Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_TYPE);
        Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_RANGE);
        Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_FROM);
        Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_INTERVAL_DATE_TO);
        Preferences.remove(listener.getPortfolio(), PreferenceKey.RP_SUM_SYMBOL_BENCHMARK);
    }

    @Override
    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public SummaryListener getReport() {
        return (SummaryListener)report;
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void close() {
        // Disposing the composite also disposes all of its child widgets.
        this.dispose();
    }

    protected DateRange buildInterval() {
        DateRange interval = null;
        // In Range mode, ALL runs from the start of the day of the lot manager's first date to the
        // end of the day of a new DateTime2. Every other range uses its own interval.
        if (getRangeButton().getSelection()) {
            RangeType rt = getRangeType();
            if (rt instanceof PresetRange && rt == PresetRange.ALL) {
                DateTime2 fromTime = listener.getPortfolio().getLotManager().getFirstDate().copy().startOfDay();
                DateTime2 toTime = new DateTime2().copy().endOfDay();
                interval = new DateRange(fromTime, toTime);
            } else {
                interval = rt.getInterval();
            }
        } else {
            DateTime2 fromTime = LayoutFactory.getDate(getFromDate());
            // The end is the last moment of the To day, so that day's transactions are in.
            DateTime2 toTime = LayoutFactory.getDate(getToDate()).endOfDay();
            // A To date before From is clamped to the From moment itself, not the end of that day.
            // For example, From the 10th and To the 5th gives a zero-length interval at the start
            // of the 10th.
            if (toTime.isBefore(fromTime)) {
                toTime = fromTime;
            }
            interval = new DateRange(fromTime, toTime);
        }
        return interval;
    }

    protected String getBenchmarkSymbol() {
        // The text is trimmed and upper-cased, so the "all" entry is matched ignoring case. Empty
        // text returns "", not null.
        String s = benchmarkCombo.getText().trim().toUpperCase();
        if (s.equalsIgnoreCase(Messages.getString("general.all"))) {
            return null;
        } else {
            return s;
        }
    }

    RangeType getRangeType() {
        // The selected item's label is mapped back to a range, so an item must be selected.
        return ReportControls.rangeByLabel(getRangeCombo().getItem(getRangeCombo().getSelectionIndex()));
    }

    private void selectRange(RangeType rangeType) {
        // If the label is not in the combo, indexOf returns -1, which SWT's select ignores,
        // leaving the current selection as it was.
        getRangeCombo().select(getRangeCombo().indexOf(rangeType.getLabel()));
    }
}
