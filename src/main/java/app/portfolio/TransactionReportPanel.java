/*
 * Parameter bar for the transactions report. The interval is picked either as a named range or as
 * from/to dates, alongside a type filter, a symbol filter, a totals check item and a drop-down
 * menu of row actions. loadParameters fills the controls from the controller's settings and
 * saveParameters writes them back, so setController must run first. runReport logs the chosen
 * interval and asks the controller to refresh with this panel. The selection listeners built in
 * the constructor receive this panel and call back into it, for example to rerun and save the
 * report.
 */
package app.portfolio;

import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionReportPanel
    extends Composite
    implements ReportParametersPanel
{

    private static final Logger LOG =
        LoggerFactory.getLogger(TransactionReportPanel.class);

    /**
     * Gives access to the settings and the workspace. Every load, save, clear and symbol reload
     * goes through it, so those calls fail with a NullPointerException until setController has
     * run.
     */
    private ReportController controller;

    /**
     * Stored by setReport and returned by getReport cast to TransactionsView, so whatever is
     * stored must be one.
     */
    private Report report;

    private DateTime toDate;

    private DateTime fromDate;

    /**
     * Radio pair that chooses how the interval is given. loadParameters selects exactly one of
     * them, and getSelectedInterval, forceFocus and saveParameters all branch on rangeButton.
     */
    Button datesButton;
    Button rangeButton;

    private Combo rangeCombo;
    ToolBar toolBar;
    private MenuItem detailsItem;
    ToolItem moreItem;
    Menu toolMenu;
    private MenuItem exportItem;
    private MenuItem printItem;

    private MenuItem moveItem;

    private MenuItem copyItem;

    private MenuItem deleteItem;

    private Combo typeCombo;

    private Label typeLabel;

    private Label symbolLabel;

    private Combo symbolCombo;

    private MenuItem filtersItem;

    private MenuItem totalsItem;

    private Menu filtersMenu;

    /**
     * Create the composite.
     */
    public TransactionReportPanel(Composite parent, int style)
    {
        super(parent, style);
        // Seven columns. The first row holds the range radio, the range combo spanning three, the
        // symbol label, the symbol combo and the tool bar. The second row holds the dates radio,
        // from date, To label, to date, type label and type combo. The tool bar spans both rows,
        // filling the seventh cell of the second row.
        GridLayout layout = new GridLayout(7, false);
        layout.marginRight = 2;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        layout.marginHeight = 0;
        layout.marginTop = 3;
        layout.marginBottom = 3;
        this.setLayout(layout);

        rangeButton = new Button(this, SWT.RADIO);
        rangeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
            false, 1, 1));
        rangeButton.setText(Messages.get("report.range")); //$NON-NLS-1$
        // The listener reruns and saves the report only when rangeButton is selected afterwards,
        // so the deselect event caused by choosing the dates radio does nothing.
        rangeButton.addSelectionListener(new RangeSelectionListener2(this));

        rangeCombo = new Combo(this, SWT.READ_ONLY);
        rangeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
            false, 3, 1));
        ReportControls.fillRanges(rangeCombo);
        rangeCombo
            .addSelectionListener(new ShowSubtotalsToggleListener(this));

        symbolLabel = new Label(this, SWT.NONE);
        symbolLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
            false, 1, 1));
        symbolLabel.setText(Messages.get("report.symbol")); //$NON-NLS-1$

        symbolCombo = new Combo(this, SWT.READ_ONLY);
        GridData gd_symbolCombo = new GridData(SWT.LEFT, SWT.CENTER, false,
            false, 1, 1);
        gd_symbolCombo.widthHint = 150;
        symbolCombo.setLayoutData(gd_symbolCombo);
        symbolCombo.select(0);
        symbolCombo
            .addSelectionListener(new ResetViewListener(this));
        {
            toolBar = new ToolBar(this, SWT.FLAT);
            // Grabs spare horizontal space and spans two rows, which pushes the menu button to the
            // trailing edge of the panel.
            toolBar.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, true,
                false, 1, 2));
            {
                moreItem = new ToolItem(toolBar, SWT.DROP_DOWN);
                moreItem.setImage(Images.get(Messages.get(
                    "action.reportmore.imagename.toolbar"))); //$NON-NLS-1$
                moreItem.setText(Messages.get("action.reportmore.text")); //$NON-NLS-1$
                {
                    toolMenu = new Menu(toolBar);
                    // The same menu also serves as the tool bar's context menu.
                    toolBar.setMenu(toolMenu);
                    {
                        // detailsItem and deleteItem are the only items whose enabled state
                        // updateMenuState changes as the selection changes.
                        detailsItem = new MenuItem(toolMenu, SWT.NONE);
                        detailsItem
                            .setImage(Images
                                .get(Messages
                                    .get("action.transshowdetails.imagename"))); //$NON-NLS-1$
                        detailsItem.setText(Messages
                            .get("action.transshowdetails.text")); //$NON-NLS-1$
                        detailsItem
                            .addSelectionListener(new ExportListener(this));
                    }
                    {
                        new MenuItem(toolMenu, SWT.SEPARATOR);
                    }
                    {
                        copyItem = new MenuItem(toolMenu, SWT.NONE);
                        copyItem
                        .setText(Messages.get("action.transcopyto.text")); //$NON-NLS-1$
                        copyItem
                        .addSelectionListener(new PrintListener(this));
                    }
                    {
                        moveItem = new MenuItem(toolMenu, SWT.NONE);
                        moveItem
                        .setText(Messages.get("action.transmoveto.text")); //$NON-NLS-1$
                        moveItem
                        .addSelectionListener(new ExcelExportListener(this));
                    }
                    {
                        new MenuItem(toolMenu, SWT.SEPARATOR);
                    }
                    
                    {
                        deleteItem = new MenuItem(toolMenu, SWT.NONE);
                        deleteItem
                            .setText(Messages.get("action.transdelete.text")); //$NON-NLS-1$
                        deleteItem
                            .addSelectionListener(new CsvExportListener(this));
                    }
                    {
                        new MenuItem(toolMenu, SWT.SEPARATOR);
                    }
                    {
                        exportItem = new MenuItem(toolMenu, SWT.NONE);
                        exportItem.setImage(Images
                            .get("exportIcon")); //$NON-NLS-1$
                        exportItem
                            .setText(Messages.get("action.exportcsv.text")); //$NON-NLS-1$
                        exportItem
                            .addSelectionListener(new PdfExportListener(this));
                    }
                    {
                        printItem = new MenuItem(toolMenu, SWT.NONE);
                        printItem.setImage(Images
                            .get("printIcon16")); //$NON-NLS-1$
                        printItem.setText(Messages.get("report.menu.print")); //$NON-NLS-1$
                        printItem
                            .addSelectionListener(new ChartListener(this));
                    }
                    {
                        new MenuItem(toolMenu, SWT.SEPARATOR);
                    }
                    {
                        // Cascade item whose submenu holds only the show-totals check item. Its
                        // check state is what isTotalsShown reads and what loadParameters sets.
                        filtersItem =  new MenuItem(toolMenu, SWT.CASCADE);
                        filtersItem
                            .setText(Messages.get("report.menu.otherfilters")); //$NON-NLS-1$

                        filtersMenu = new Menu(toolMenu);

                        filtersItem.setMenu(filtersMenu);
                        {
                            totalsItem = new MenuItem(filtersMenu, SWT.CHECK);
                            totalsItem
                                .setText(Messages.get("action.showtotals.text")); //$NON-NLS-1$
                            // Toggling totals reruns the report and saves the parameters right
                            // away, whether the item is now checked or unchecked.
                            totalsItem
                                .addSelectionListener(new TotalsSelectionListener(this));

                        }
                    }
                    {
                        MenuItem item = new MenuItem(toolMenu, SWT.NONE);
                        item.setText(Messages.get("action.reportresetparams.text")); //$NON-NLS-1$
                        item.addSelectionListener(new ReportOpenListener(this));
                    }
                    
                }
                
                
                moreItem.addListener(SWT.Selection,
                    new DropdownPositionListener2(this));
            }
        }

        datesButton = new Button(this, SWT.RADIO);
        datesButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
            false, 1, 1));
        datesButton.setText("From:");
        datesButton.addSelectionListener(new ShowDetailsToggleListener(this));

        fromDate = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
        GridData gd_fromDate =
            new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_fromDate.heightHint = 20;
        fromDate.setLayoutData(gd_fromDate);
        fromDate.addSelectionListener(new ShowSummaryToggleListener(this));

        Label label = new Label(this, SWT.NONE);
        label.setText("To:");

        toDate = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
        GridData gd_toDate =
            new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_toDate.heightHint = 20;
        toDate.setLayoutData(gd_toDate);
        toDate.addSelectionListener(new ShowTotalsToggleListener(this));

        typeLabel = new Label(this, SWT.NONE);
        typeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
            false, 1, 1));
        typeLabel.setText("Type:");

        typeCombo = new Combo(this, SWT.READ_ONLY);
        GridData gd_typeCombo =
            new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_typeCombo.widthHint = 150;
        typeCombo.setLayoutData(gd_typeCombo);
        typeCombo
            .addSelectionListener(new ViewRefreshListener(this));

    }

    /*
     * @see org.eclipse.swt.widgets.Widget#checkSubclass()
     */
    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }

    public DateTime getToDate()
    {
        return this.toDate;
    }

    public DateTime getFromDate()
    {
        return this.fromDate;
    }

    @Override
    public Composite getComposite()
    {
        return this;
    }

    @Override
    public ReportPanelType getPanelType()
    {
        return ReportPanelType.TRANSACTIONS;
    }

    public Combo getRangeCombo()
    {
        return rangeCombo;
    }

    public Button getRangeButton()
    {
        return this.rangeButton;
    }

    public Button getDatesButton()
    {
        return this.datesButton;
    }

    @Override
    public boolean forceFocus()
    {
        // Focus goes to the control that currently defines the interval: the range combo in range
        // mode, otherwise the from date.
        if (this.getRangeButton().getSelection())
            return this.rangeCombo.forceFocus();
        else
            return this.fromDate.forceFocus();
    }

    /**
     * Fills every control from the controller's settings. Only the stored value RANGE selects the
     * range radio; any other value, such as DATES, selects the dates radio. The casts assume that
     * each key holds a String, a Date or a Boolean as written by saveParameters.
     */
    @Override
    public void loadParameters()
    {
        // init range
        if (((String) Preferences.get(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_TYPE).getValue()).equals("RANGE")) //$NON-NLS-1$
        {
            this.getRangeButton().setSelection(true);
            this.getDatesButton().setSelection(false);
        }
        else {
            this.getRangeButton().setSelection(false);
            this.getDatesButton().setSelection(true);
        }
        // The stored range name is turned back into a ReportRange, and that range's label is
        // selected in the combo.
        selectRange(ReportControls
            .rangeByName((String) Preferences.get(controller.getSettings(),
                PreferenceKey.RP_TRANS_INTERVAL_RANGE).getValue()));

        PreferenceValue d =
            Preferences.get(controller.getSettings(),
                PreferenceKey.RP_TRANS_INTERVAL_DATE_FROM);

        // Without a stored from date the control gets a DateTime2 built with no arguments. The to
        // date below is handled the same way.
        if (d.getValue() != null)
            LayoutFactory.setDate(new DateTime2(
                ((Date) d.getValue()).getTime()), this.getFromDate());
        else
            LayoutFactory.setDate(
                new DateTime2(), this.getFromDate());

        d =
            Preferences.get(controller.getSettings(),
                PreferenceKey.RP_TRANS_INTERVAL_DATE_TO);

        if (d.getValue() != null)
            LayoutFactory.setDate(new DateTime2(
                ((Date) d.getValue()).getTime()), this.getToDate());
        else
            LayoutFactory.setDate(
                new DateTime2(), this.getToDate());
        
        // init transaction type
        typeCombo.removeAll();
        typeCombo.add(Messages.get("general.all")); //$NON-NLS-1$
        // Index 0 is the All entry and index i+1 is the i-th TransactionType2, each listed by its
        // message text.
        for(TransactionType2 type: TransactionType2.values()) {
            typeCombo.add(Messages.get(type));
        }
        d = Preferences
            .get(controller.getSettings(), PreferenceKey.RP_TRANS_TYPE_FILTER);
        // The stored filter is the type's message text, not its enum name. A text that matches no
        // item makes indexOf return -1, which Math.max turns into 0, the All entry.
        if (d.getValue() != null) {
            typeCombo.select(
                Math.max(0, typeCombo.indexOf((String) d.getValue())));
        }
        else {
            typeCombo.select(0);
        }


        // init symbols
        reloadSymbols();

        // init totals flag
        d =
            Preferences.get(controller.getSettings(),
                PreferenceKey.RP_TRANS_SHOW_TOTALS);
        // saveParameters stores only true and removes the key otherwise. An off state therefore
        // comes back here as whatever Preferences.get yields for an absent key, and that value
        // must unbox to a Boolean.
        this.totalsItem.setSelection((Boolean) d.getValue());
    }

    /**
     * The interval is computed and formatted here only for the debug log line; the actual refresh
     * is left to the controller.
     */
    @Override
    public void runReport()
    {
        DateInterval dr = getSelectedInterval();
        DateFormatter2 fmt = Formats.dateFormatter();
        LOG.debug("TRANS : {} -> {}", new Object[] {  //$NON-NLS-1$
            fmt.format(dr.getStart()), fmt.format(dr.getEnd()) });
        controller.refresh(this);
    }

    /**
     * Mirrors loadParameters: the interval type is stored as RANGE or DATES, the range by enum
     * name, the dates as java.util.Date, the type by message text and the symbol as shown. A null
     * type or symbol (the All entry) and an unchecked totals item remove their keys instead of
     * storing a value.
     */
    public void saveParameters()
    {
        if (this.getRangeButton().getSelection())
            Preferences.put(controller.getSettings(),
                PreferenceKey.RP_TRANS_INTERVAL_TYPE, "RANGE"); //$NON-NLS-1$
        else
            Preferences.put(controller.getSettings(),
                PreferenceKey.RP_TRANS_INTERVAL_TYPE, "DATES"); //$NON-NLS-1$

        Preferences.put(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_RANGE, getSelectedRange().name());

        // The dates are stored as picked, without the end-of-day shift that getSelectedInterval
        // applies to the to date.
        DateTime2 fd = LayoutFactory.getDate(getFromDate());
        Preferences.put(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_DATE_FROM, fd.toJavaDate());

        DateTime2 td = LayoutFactory.getDate(getToDate());
        Preferences.put(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_DATE_TO, td.toJavaDate());
        
        TransactionType2 type = getSelectedType();
        if (type == null)
            Preferences.remove(controller.getSettings(),
                PreferenceKey.RP_TRANS_TYPE_FILTER);
        else
            Preferences.put(controller.getSettings(),
                PreferenceKey.RP_TRANS_TYPE_FILTER, Messages.get(type));
        
        String symbol = getSelectedSymbol();
        if (symbol == null)
            Preferences.remove(controller.getSettings(),
                PreferenceKey.RP_TRANS_SYMBOL_FILTER);
        else 
            Preferences.put(controller.getSettings(),
                PreferenceKey.RP_TRANS_SYMBOL_FILTER, symbol);

        boolean totals = isTotalsShown();
        if (totals)
            Preferences.put(controller.getSettings(),
                PreferenceKey.RP_TRANS_SHOW_TOTALS, totals);
        else
            Preferences.remove(controller.getSettings(),
                PreferenceKey.RP_TRANS_SHOW_TOTALS);
    }

    /**
     * Removes each of the seven keys that loadParameters and reloadSymbols read. The next load
     * then sees whatever Preferences.get yields for absent keys.
     */
    @Override
    public void clearParameters()
    {
        // clear parameters
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_TYPE);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_RANGE);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_DATE_FROM);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_INTERVAL_DATE_TO);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_TYPE_FILTER);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_SYMBOL_FILTER);
        Preferences.remove(controller.getSettings(),
            PreferenceKey.RP_TRANS_SHOW_TOTALS);
     
    }

    @Override
    public void setController(ReportController controller)
    {
        this.controller = controller;
    }

    public void setReport(Report report)
    {
        this.report = report;
    }

    /**
     * Throws ClassCastException if setReport was given a report that is not a TransactionsView.
     */
    public TransactionsView getReport()
    {
        return (TransactionsView) this.report;
    }

    @Override
    public void refreshLater()
    {
        // Queues a RefreshRunnable for this panel on the default display's UI thread with
        // asyncExec. The call returns before the refresh runs.
        Display.getDefault().asyncExec(new RefreshRunnable(this));

    }

    @Override
    public void disposePanel()
    {
        dispose();
    }

    /**
     * Update menu state based on the number of rows selected.
     */
    public void updateMenuState(SelectionState selectionState) {
        // EMPTY and NONE disable both items, SELECTION enables both, and any other state enables
        // delete but not details. The copy, move, export and print items are never changed here.
        if (selectionState == SelectionState.EMPTY || 
                    selectionState == SelectionState.NONE) {
            detailsItem.setEnabled(false);
            deleteItem.setEnabled(false);
        }
        else if (selectionState == SelectionState.SELECTION) {
            detailsItem.setEnabled(true);
            deleteItem.setEnabled(true);
        } else {
            detailsItem.setEnabled(false);
            deleteItem.setEnabled(true);
        }
    }

    protected DateInterval getSelectedInterval()
    {
        if (this.getRangeButton().getSelection()) {
            return getSelectedRange().getInterval();
        }
        else {
            DateTime2 from = LayoutFactory.getDate(this.getFromDate());
            
            // The end is moved to the last millisecond of the To day by adding a day, going to
            // that day's start and stepping back 1 ms; for a To day D this gives D at
            // 23:59:59.999. If To is earlier than From, both ends of the interval become From.
            DateTime2 to 
                = LayoutFactory.getDate(getToDate()).addDays(1).startOfDay().minusMillisecond();
            if (to.isBefore(from))      // end not before start
                to = from;
            return new DateInterval(from, to);
        }
    }

    protected TransactionType2 getSelectedType() {
        // Reads the item text at the selected index; the All entry maps to null and any other text
        // is matched back to a type by parseType. A selection must exist, because getItem throws
        // for index -1.
        String name = this.typeCombo.getItem(this.typeCombo.getSelectionIndex());
        if (name.equals(Messages.get("general.all"))) {
            return null;
        }
        else {
            return parseType(name);
        }
    }
      
    protected String getSelectedSymbol() {
        // Unlike getSelectedType, this handles a missing selection (-1) by returning null, the
        // same result as the All entry. Otherwise the shown text is itself the symbol.
        int idx = this.symbolCombo.getSelectionIndex();
        if (idx == -1) {
            return null;
        }
        else {
            String name = this.symbolCombo.getItem(idx);
            if (name.equals(Messages.get("general.all"))) { //$NON-NLS-1$
                return null;
            }
            else {
                return name;
            }
        }
    }
    
    protected boolean isTotalsShown() {
        return this.totalsItem.getSelection();
    }
        
    public void reloadSymbols() {
        // Lists the symbols indexed under the settings' id and refills the combo with them,
        // passing along the stored symbol filter.
        List<String> l = controller.getWorkspace().getSymbolIndex()
            .getSymbols(controller.getSettings().getId());
        
        PreferenceValue d = Preferences
            .get(controller.getSettings(), PreferenceKey.RP_TRANS_SYMBOL_FILTER);

        ReportControls.fillSymbols(symbolCombo, l, (String)d.getValue());
    }
    
    public ReportRange getSelectedRange() {
        // Maps the selected combo label back to a range. A selection must exist, because getItem
        // throws for index -1.
        return ReportControls.rangeByLabel(getRangeCombo().getItem(getRangeCombo().getSelectionIndex()));
    }
    
    private void selectRange(ReportRange range)
    {
        // If the label is missing, indexOf gives -1, which Combo.select ignores, so the previous
        // selection stays.
        getRangeCombo().select(getRangeCombo().indexOf(range.getLabel()));
    }

    private static TransactionType2 parseType(String name) {
        // Linear search by message text, in which the first matching type wins. Text that matches
        // no type returns null, so getSelectedType also gives null for it.
        for(TransactionType2 t: TransactionType2.values()) {
            if (Messages.get(t).equals(name))
                return t;
        }

        return null;
    }

    /** The listeners' name for runReport. */
    void refreshView() {
        runReport();
    }
}
