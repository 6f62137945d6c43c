/*
 * Builds the summary view as a forms-styled composite: a title row, a help link, a date range
 * selector, three side-by-side boxes for cash, distributions and purchases, two collapsible
 * holdings previews and a collapsible transactions table. Every widget is created in the
 * constructor through one FormToolkit, which SummaryDisposeListener releases when the composite is
 * disposed. The static column arrays and sort settings are also read by SummaryReport when it lays
 * out its PDF tables. Expanding or collapsing any of the three twistie sections reaches
 * notifyListener, which calls the listener given to setListener, if there is one.
 */
package app.portfolio;

import java.beans.Beans;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class SummaryComposite extends Composite {
    /**
     * Columns of the start-of-period holdings table; SummaryReport passes the same array to its
     * start preview, which lists the columns in this order.
     */
    static final TransactionColumn[] previewColumns = {
            TransactionColumn.SYMBOL,
            TransactionColumn.LAST_TRADE,
            TransactionColumn.SHARES,
            TransactionColumn.PORTFOLIO_PRECENTAGE,
            TransactionColumn.TOTAL_VALUE
    };

    /**
     * The five preview columns plus the two total-change columns, used for the end-of-period table
     * here and for the end preview in the PDF.
     */
    static final TransactionColumn[] extendedPreviewColumns = {
            TransactionColumn.SYMBOL,
            TransactionColumn.LAST_TRADE,
            TransactionColumn.SHARES,
            TransactionColumn.PORTFOLIO_PRECENTAGE,
            TransactionColumn.TOTAL_VALUE,
            TransactionColumn.TOTAL_CHANGE_MARKETVAL,
            TransactionColumn.TOTAL_CHANGE_PERCENT_MARKETVAL
    };

    /**
     * Columns of the transactions table here and of the PDF transactions listing, which measures
     * its widths from this list.
     */
    static final TransactionColumn[] transactionColumns = {
            TransactionColumn.TRANS_SYMBOL,
            TransactionColumn.TRANS_NAME,
            TransactionColumn.TRANS_TYPE,
            TransactionColumn.TRANS_DATE,
            TransactionColumn.TRANS_SHARES,
            TransactionColumn.TRANS_SHARE_PRICE,
            TransactionColumn.TRANS_COSTS,
            TransactionColumn.TRANS_FEES,
            TransactionColumn.TRANS_TOTAL_AMOUNT,
            TransactionColumn.TRANS_COMMENT
    };

    /**
     * Both preview tables are built sorted by symbol in ascending order.
     */
    static final TransactionColumn sortColumn = TransactionColumn.SYMBOL;
    static final SortOrder sortOrder = SortOrder.ASC;

    /**
     * Built while the object is constructed from Display.getCurrent(), which is per-thread, so
     * construction must run on a thread that owns a Display; the dispose listener releases it.
     */
    final FormToolkit toolkit = new FormToolkit( Display.getCurrent() );

    /**
     * Right-hand label of the title row; it starts with fixed text and nothing in this class
     * changes it.
     */
    Label accountLabel;
    Label dateRangeLabel;

    private Label helpIconLabel;

    DateRangeSelector dateRangeSelector;
    /**
     * Value labels for the three boxes; being package-private, other classes in the package can
     * set their text after construction.
     */
    Label cashTotalLabel;
    Label feesLabel;
    Label interestOutLabel;
    Label interestInLabel;
    Label withdrawalsLabel;
    Label depositsLabel;
    Label reDividendsLabel;
    Label dividendsLabel;
    Label capGainsLabel;
    Label recapGainsLabel;
    Label returnOfCapitalLabel;
    Label distributionsTotalLabel;
    Label purchasedLabel;
    Label soldLabel;
    /**
     * These three table fields stay null when Beans.isDesignTime() is true, because the
     * constructor skips creating the tables then.
     */
    HoldingsTable startPreviewTable;
    HoldingsTable endPreviewTable;
    /**
     * Collapsible sections whose expansion changes each reach notifyListener through their own
     * listener.
     */
    Section startPreviewGroup;
    Section endPreviewGroup;
    Section transactionsGroup;
    TransactionsTable transactionsTable;
    /**
     * Null until setListener is called; until then notifyListener does nothing.
     */
    SummaryListener listener;

    /**
     * Replaces any earlier listener; passing null stops further notifications.
     */
    public void setListener( SummaryListener listener ) {
        this.listener = listener;
    }

    /**
     * Fills a two-column grid row by row: title and account name, help link and date range, then
     * full-width rows for the date selector, the three boxes, the two previews, the transactions
     * section and a final empty row.
     */
    public SummaryComposite( Composite parent, int style ) {
        super( DialogUtil.resolveParent( parent ), style );

        // Registered before any child is built, so the toolkit is disposed together with this
        // composite.
        this.addDisposeListener( new SummaryDisposeListener( this ) );
        // adapt gives this composite the toolkit's form colours, and paintBordersFor lets the
        // toolkit paint borders around children marked for it.
        toolkit.adapt( this );
        toolkit.paintBordersFor( this );

        // Two columns of unequal width; each later child takes one cell or spans both, which is
        // what pairs the widgets into the rows listed for the constructor.
        GridLayout layout = new GridLayout( 2, false );
        setLayout( layout );

        // Both title-row labels grab spare width and the account label is right-aligned, so the
        // portfolio title sits left and the account name at the right edge.
        Label label = toolkit.createLabel( this, Messages.get( "report.summary.title" ), SWT.NONE );
        label.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        label.setFont( Fonts.getTitleFont() );

        accountLabel = toolkit.createLabel( this, "My 401K", SWT.NONE );
        accountLabel.setAlignment( SWT.RIGHT );
        accountLabel.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        accountLabel.setFont( Fonts.getTitleFont() );

        // Help link
        Composite hlc = new Composite( this, SWT.NONE );
        // Zero margins keep the icon and link flush with the grid cell, and spacing 2 keeps the
        // icon close to the link text.
        layout = new GridLayout( 2, false );
        layout.horizontalSpacing = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        hlc.setLayout( layout );
        hlc.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 1, 1 ) );
        toolkit.adapt( hlc );
        toolkit.paintBordersFor( hlc );

        helpIconLabel = new Label( hlc, SWT.NONE );
        // Adapted with focus and keyboard tracking turned on, unlike the other toolkit-created
        // labels.
        toolkit.adapt( helpIconLabel, true, true );
        helpIconLabel.setImage( Fonts.getIcon( "helpSmallIcon" ) );

        // NO_FOCUS keeps the link from taking keyboard focus; activation goes to
        // SummaryHelpListener.
        Hyperlink helpLink = toolkit.createHyperlink( hlc, Messages.get( "report.summary.help" ), SWT.NO_FOCUS );
        helpLink.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 1, 1 ) );
        toolkit.paintBordersFor( helpLink );
        helpLink.addHyperlinkListener( new SummaryHelpListener( this ) );

        // Sits beside the help link and is right-aligned, so it lines up under the account label
        // above.
        dateRangeLabel = toolkit.createLabel( this, "June 30, 2013 - July 31, 2013", SWT.NONE );
        dateRangeLabel.setAlignment( SWT.RIGHT );
        dateRangeLabel.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 1, 1 ) );

        // Spans both grid columns on a row of its own.
        dateRangeSelector = new DateRangeSelector( this );
        dateRangeSelector.setLayoutData( new GridData( SWT.FILL, SWT.FILL, false, false, 2, 1 ) );

        // Three equal-width columns, from the true flag, hold the cash, distributions and
        // purchases boxes side by side; no side margin so they line up with the title row.
        Composite composite1 = toolkit.createComposite( this, SWT.NONE );
        layout = new GridLayout( 3, true );
        layout.marginWidth = 0;
        composite1.setLayout( layout );
        composite1.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 2, 1 ) );
        toolkit.paintBordersFor( composite1 );

        // Each box is a title-bar Section whose client is a two-column grid of a caption from
        // Messages on the left and a value label on the right.
        Section group = toolkit.createSection( composite1, Section.TITLE_BAR );
        group.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        group.setSize( 630, 156 );
        toolkit.paintBordersFor( group );
        group.setText( Messages.get( "report.summary.cash.title" ) );

        Composite content = toolkit.createComposite( group, SWT.NONE );
        toolkit.paintBordersFor( content );
        group.setClient( content );

        layout = new GridLayout( 2, false );
        content.setLayout( layout );

        // Every value label grabs spare width and aligns to the trailing edge, so the figures line
        // up on one side of the box.
        toolkit.createLabel( content, Messages.get( "report.summary.cash.deposits" ), SWT.NONE );
        depositsLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        depositsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content, Messages.get( "report.summary.cash.withdrawals" ), SWT.NONE );
        withdrawalsLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        withdrawalsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content, Messages.get( "report.summary.cash.interestin" ), SWT.NONE );
        interestInLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        interestInLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content, Messages.get( "report.summary.cash.interestout" ), SWT.NONE );
        interestOutLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        interestOutLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content, Messages.get( "report.summary.cash.fees" ), SWT.NONE );
        feesLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        feesLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        // The separator spans both columns, so the total caption that follows starts a fresh row.
        Label sep = toolkit.createSeparator( content, SWT.HORIZONTAL );
        sep.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 2, 1 ) );

        toolkit.createLabel( content, Messages.get( "report.summary.cash.total" ), SWT.NONE );
        cashTotalLabel = toolkit.createLabel( content, "0.00", SWT.NONE );
        cashTotalLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        // Distributions box follows the cash pattern: five value rows, a separator and a total
        // row.
        Section group2 = toolkit.createSection( composite1, Section.TITLE_BAR );
        group2.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        group2.setSize( 198, 156 );
        toolkit.paintBordersFor( group2 );
        group2.setText( Messages.get( "report.summary.distributions.title" ) );
        group2.setExpanded( true );

        Composite content1 = toolkit.createComposite( group2, SWT.NONE );
        toolkit.paintBordersFor( content1 );
        group2.setClient( content1 );

        layout = new GridLayout( 2, false );
        content1.setLayout( layout );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.divs" ), SWT.NONE );
        dividendsLabel = toolkit.createLabel( content1, "64.34", SWT.NONE );
        dividendsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.redivs" ), SWT.NONE );
        reDividendsLabel = toolkit.createLabel( content1, "0.45", SWT.NONE );
        reDividendsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.capgains" ), SWT.NONE );
        capGainsLabel = toolkit.createLabel( content1, "0.00", SWT.NONE );
        capGainsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.recapgains" ), SWT.NONE );
        recapGainsLabel = toolkit.createLabel( content1, "0.00", SWT.NONE );
        recapGainsLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.roc" ), SWT.NONE );
        returnOfCapitalLabel = toolkit.createLabel( content1, "0.00", SWT.NONE );
        returnOfCapitalLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        sep = toolkit.createSeparator( content1, SWT.HORIZONTAL );
        sep.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 2, 1 ) );

        toolkit.createLabel( content1, Messages.get( "report.summary.distributions.total" ), SWT.NONE );
        distributionsTotalLabel = toolkit.createLabel( content1, "64.79", SWT.NONE );
        distributionsTotalLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        // Purchases box is aligned to the top of its cell, unlike the other two, and has only two
        // value rows and no total.
        Section group3 = toolkit.createSection( composite1, Section.TITLE_BAR );
        group3.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false, 1, 1 ) );
        toolkit.paintBordersFor( group3 );
        group3.setText( Messages.get( "report.summary.purchases.title" ) );
        group3.setExpanded( true );

        Composite content2 = toolkit.createComposite( group3, SWT.NONE );
        toolkit.paintBordersFor( content2 );
        group3.setClient( content2 );

        layout = new GridLayout( 2, false );
        content2.setLayout( layout );

        toolkit.createLabel( content2, Messages.get( "report.summary.purchases.purchased" ), SWT.NONE );
        purchasedLabel = toolkit.createLabel( content2, "-5459.34", SWT.NONE );
        purchasedLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        toolkit.createLabel( content2, Messages.get( "report.summary.purchases.sold" ), SWT.NONE );
        soldLabel = toolkit.createLabel( content2, "6534.23", SWT.NONE );
        soldLabel.setLayoutData( new GridData( SWT.TRAIL, SWT.CENTER, true, false, 1, 1 ) );

        // Second full-width row: a two-column grid holding the start and end previews, each
        // allowed to grab both width and height.
        Composite composite2 = toolkit.createComposite( this, SWT.NONE );
        layout = new GridLayout( 2, false );
        layout.marginWidth = 0;
        composite2.setLayout( layout );
        composite2.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false, 2, 1 ) );
        toolkit.paintBordersFor( composite2 );

        // TWISTIE makes the section collapsible; it starts expanded and reports expansion changes
        // through StartPreviewListener.
        startPreviewGroup = toolkit.createSection( composite2, Section.TWISTIE | Section.TITLE_BAR );
        startPreviewGroup.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, true, 1, 1 ) );
        toolkit.paintBordersFor( startPreviewGroup );
        startPreviewGroup.setText( Messages.get( "report.summary.preview.start.title" ) );
        startPreviewGroup.setExpanded( true );
        startPreviewGroup.addExpansionListener( new StartPreviewListener( this ) );

        Composite composite3 = toolkit.createComposite( startPreviewGroup, SWT.NONE );
        toolkit.paintBordersFor( composite3 );
        startPreviewGroup.setClient( composite3 );

        // No margins around the table inside the section body.
        layout = new GridLayout( 1, false );
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite3.setLayout( layout );

        // Beans.isDesignTime() is true inside a GUI builder; there the table is not created and
        // startPreviewTable stays null.
        if ( !Beans.isDesignTime() ) {
            // The start table shows the five previewColumns, sorted by sortColumn in sortOrder.
            startPreviewTable = new HoldingsTable( composite3, previewColumns, false, sortColumn, sortOrder );
            startPreviewTable.setLayoutData( LayoutFactory.fill() );
            toolkit.paintBordersFor( startPreviewTable );
        }

        // End preview follows the same pattern as the start preview, with EndPreviewListener
        // reporting its expansion changes.
        endPreviewGroup = toolkit.createSection( composite2, Section.TWISTIE | Section.TITLE_BAR );
        endPreviewGroup.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, true, 1, 1 ) );
        toolkit.paintBordersFor( endPreviewGroup );
        endPreviewGroup.setText( Messages.get( "report.summary.preview.end.title" ) );
        endPreviewGroup.setExpanded( true );
        endPreviewGroup.addExpansionListener( new EndPreviewListener( this ) );

        Composite composite4 = toolkit.createComposite( endPreviewGroup, SWT.NONE );
        toolkit.paintBordersFor( composite4 );
        endPreviewGroup.setClient( composite4 );

        layout = new GridLayout( 1, false );
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite4.setLayout( layout );

        if ( !Beans.isDesignTime() ) {
            // The end table shows the seven extendedPreviewColumns with the same sort settings.
            endPreviewTable = new HoldingsTable( composite4, extendedPreviewColumns, false, sortColumn, sortOrder );
            endPreviewTable.setLayoutData( LayoutFactory.fill() );
            toolkit.paintBordersFor( endPreviewTable );
        }

        // The transactions section is a direct child of this composite, spans both columns and may
        // grow vertically.
        transactionsGroup = toolkit.createSection( this, Section.TWISTIE | Section.TITLE_BAR );
        transactionsGroup.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, true, 2, 1 ) );
        toolkit.paintBordersFor( transactionsGroup );
        transactionsGroup.setText( Messages.get( "report.summary.transactions.title" ) );
        transactionsGroup.setExpanded( true );
        // Expansion changes go through TransactionsListener to notifyListener.
        transactionsGroup.addExpansionListener( new TransactionsListener( this ) );

        Composite composite5 = toolkit.createComposite( transactionsGroup, SWT.NONE );
        toolkit.paintBordersFor( composite5 );
        transactionsGroup.setClient( composite5 );

        layout = new GridLayout( 1, false );
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite5.setLayout( layout );

        // As with the previews, no transactions table exists at design time.
        if ( !Beans.isDesignTime() ) {
            transactionsTable = new TransactionsTable( composite5, transactionColumns, false );
            transactionsTable.setLayoutData( LayoutFactory.fill() );
            toolkit.paintBordersFor( transactionsTable );
        }

        // Two empty labels fill both cells of the last row of the two-column grid.
        toolkit.createLabel( this, "" );
        new Label( this, SWT.NONE );
    }

    /**
     * Called by the three section expansion listeners; with no listener set it returns without
     * doing anything.
     */
    protected void notifyListener() {
        if ( listener != null ) {
            listener.changed();
        }
    }
}
