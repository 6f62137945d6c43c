/*
 * Writes the summary report for a ReportModel to a PDF file. write draws the summary statistics
 * and three side-by-side figure blocks, then the start and end holdings previews on a new page and
 * the transaction list on a third, and saves. Column sets come from SummaryComposite's static
 * arrays, and each table is filled by a visitor that adds one row per visited item. All drawing
 * uses inherited page and layout state, and the page's vertical position is set explicitly before
 * each block so blocks share a common top.
 */
package app.portfolio;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SummaryReport extends ReportBase<Record> {

    ReportModel data;

    public SummaryReport(ReportModel data) {
        // The three nulls go up unchanged; only the portfolio name comes from the model, so data
        // must be non-null here.
        super( null, null, null, data.getPortfolioName() );
        this.data = data;
    }

    @Override
    public void write( File file, ReportSection s, ExportContext context ) throws Throwable {
        // begin runs before any drawing, and page, left, pageWidth, bottom and font are read only
        // after it.
        begin( context );

        // Write summary statistics
        new SummaryPageWriter( this, data ).write( page, left, pageWidth, bottom, font );

        // Print Cash Activity
        float ctop = page.getPosition() - 20;
        // Three equal blocks with two 10-unit gaps; e.g. pageWidth 600 and left 30 give (600 - 30
        // - 20) / 3 ≈ 183.3, blocks start at left, left + block_width + 10 and left + 2 *
        // block_width + 20, and the third ends exactly at 600.
        float block_width = ( pageWidth - left - 20 ) / 3.0f;
        // ctop is 20 below the position left by the statistics; each block resets to it so all
        // three start at the same height.
        page.setPosition( ctop );
        LayoutUtil.drawTitle( page, Messages.get( "report.summary.cash.title" ), left, block_width, font );

        // Caption and value columns start from equal widths, then fitWidths fits them to
        // block_width.
        float sw[] = new float[] {10f, 10f};
        LayoutUtil.fitWidths( sw, block_width );

        // Each addCell adds one cell, so captions and values alternate across the two columns:
        // five standard rows, then one total row.
        PdfTable cash = createTable();
        cash.setColumnWidths( sw );
        cash.setStyle( TableStyle.getHeaderColor(), TableStyle.getBorderColor() );

        RowType rt = RowType.STANDARD;
        Alignment al = Alignment.ALIGN_LEFT;
        Alignment ar = Alignment.ALIGN_RIGHT;
        cash.addCell( rt, Messages.get( "report.summary.cash.deposits" ), al, 0, sw[ 0 ] );
        cash.addCell( rt, data.getDeposits(), ar, 0, sw[ 1 ] );
        cash.addCell( rt, Messages.get( "report.summary.cash.withdrawals" ), al, 0, sw[ 0 ] );
        cash.addCell( rt, data.getWithdrawals(), ar, 0, sw[ 1 ] );
        cash.addCell( rt, Messages.get( "report.summary.cash.interestin" ), al, 0, sw[ 0 ] );
        cash.addCell( rt, data.getInterestIn(), ar, 0, sw[ 1 ] );
        cash.addCell( rt, Messages.get( "report.summary.cash.interestout" ), al, 0, sw[ 0 ] );
        cash.addCell( rt, data.getInterestOut(), ar, 0, sw[ 1 ] );
        cash.addCell( rt, Messages.get( "report.summary.cash.fees" ), al, 0, sw[ 0 ] );
        cash.addCell( rt, data.getFees(), ar, 0, sw[ 1 ] );
        cash.addCell( RowType.TOTAL, Messages.get( "report.summary.cash.total" ), al, 0, sw[ 0 ] );
        cash.addCell( RowType.TOTAL, data.getCashTotal(), ar, 0, sw[ 1 ] );
        // The table starts at the page position as it stands after the title and stops at bottom +
        // 6.
        cash.draw( this, page, left, page.getPosition(), bottom + 6 );

        // Print Distributions
        page.setPosition( ctop );
        LayoutUtil.drawTitle( page, Messages.get( "report.summary.distributions.title" ), left + block_width + 10, block_width, font );

        // A new width array is built for each block, since fitWidths works on the array it is
        // handed.
        sw = new float[] {10f, 10f};
        LayoutUtil.fitWidths( sw, block_width );

        PdfTable dist = createTable();
        dist.setColumnWidths( sw );
        dist.setStyle( TableStyle.getHeaderColor(), TableStyle.getBorderColor() );

        dist.addCell( rt, Messages.get( "report.summary.distributions.divs" ), al, 0, sw[ 0 ] );
        dist.addCell( rt, data.getDividends(), ar, 0, sw[ 1 ] );
        dist.addCell( rt, Messages.get( "report.summary.distributions.redivs" ), al, 0, sw[ 0 ] );
        dist.addCell( rt, data.getReDividends(), ar, 0, sw[ 1 ] );
        dist.addCell( rt, Messages.get( "report.summary.distributions.capgains" ), al, 0, sw[ 0 ] );
        dist.addCell( rt, data.getCapGains(), ar, 0, sw[ 1 ] );
        dist.addCell( rt, Messages.get( "report.summary.distributions.recapgains" ), al, 0, sw[ 0 ] );
        dist.addCell( rt, data.getRecapGains(), ar, 0, sw[ 1 ] );
        dist.addCell( rt, Messages.get( "report.summary.distributions.roc" ), al, 0, sw[ 0 ] );
        dist.addCell( rt, data.getReturnOfCapital(), ar, 0, sw[ 1 ] );
        dist.addCell( RowType.TOTAL, Messages.get( "report.summary.distributions.total" ), al, 0, sw[ 0 ] );
        dist.addCell( RowType.TOTAL, data.getDistributionsTotal(), ar, 0, sw[ 1 ] );
        // Same x as the distributions title, so the table sits under it.
        dist.draw( this, page, left + block_width + 10, page.getPosition(), bottom + 6 );

        // Print Purchases
        page.setPosition( ctop );
        // The x offset must match the purchases.draw call below.
        LayoutUtil.drawTitle( page, Messages.get( "report.summary.purchases.title" ), left + 2 * block_width + 20, block_width, font );

        sw = new float[] {10f, 10f};
        LayoutUtil.fitWidths( sw, block_width );

        PdfTable purchases = createTable();
        purchases.setColumnWidths( sw );
        purchases.setStyle( TableStyle.getHeaderColor(), TableStyle.getBorderColor() );

        purchases.addCell( rt, Messages.get( "report.summary.purchases.purchased" ), al, 0, sw[ 0 ] );
        purchases.addCell( rt, data.getPurchased(), ar, 0, sw[ 1 ] );
        purchases.addCell( rt, Messages.get( "report.summary.purchases.sold" ), al, 0, sw[ 0 ] );
        purchases.addCell( rt, data.getSold(), ar, 0, sw[ 1 ] );
        // Two rows and no total, matching the purchases box in SummaryComposite.
        purchases.draw( this, page, left + 2 * block_width + 20, page.getPosition(), bottom + 6 );

        // Preview
        newPage();
        // Previews split the space with a 10-unit gap, 40/60, the larger share going to the
        // seven-column end preview; e.g. pageWidth 600, left 30: column_stop 560, widths 224 and
        // 336, end block at 264 ending at 600.
        float column_stop = pageWidth - left - 10;
        block_width = column_stop * 0.4f;
        float block_width2 = column_stop * 0.6f;

        // Both previews start 5 below the top position of the new page.
        float column_page_end = page.getPosition() - 5f;

        // Start
        String label = Messages.get( "report.summary.preview.start.title", new String[]{ data.getStartDate() } );
        // The start title message takes the start date as its argument.
        drawSection( label, left, block_width, column_page_end, data.getStartPortfolio(), SummaryComposite.previewColumns );

        // End
        label = Messages.get( "report.summary.preview.end.title", new String[]{ data.getEndDate() } );
        drawSection( label, left + block_width + 10, block_width2, column_page_end, data.getEndPortfolio(), SummaryComposite.extendedPreviewColumns );

        // Transactions
        newPage();
        // Uses the offset taken on the preview page instead of reading the new page's position.
        page.setPosition( column_page_end );
        LayoutUtil.drawTitle( page,
                Messages.get( "report.summary.transactions.title",
                        new String[]{ data.getStartDate(), data.getEndDate() } ), left, pageWidth - left, font );

        // Widths are measured from the transaction columns, then fitted to the full width
        // pageWidth - left.
        List tcolumns = Arrays.asList( SummaryComposite.transactionColumns );
        float[] widths = LayoutUtil.measureColumns( tcolumns );
        LayoutUtil.fitWidths( widths, pageWidth - left );

        PdfSection pdfSection = new PdfSection();
        pdfSection.setPortfolio( data.getPortfolio() );
        // drawSection left a ColumnFactory in the inherited section field, so a PdfSection bound
        // to the portfolio replaces it before the transactions table is created.
        section = pdfSection;

        PdfTable trans = createTable();
        trans.setColumnWidths( widths );
        trans.setColumns( tcolumns, widths );
        // Each record from the model becomes one table row through PreviewRowsCallback, using
        // tcolumns as its column list.
        visitAll( new PreviewRowsCallback( this, trans, tcolumns ), data.getRecords() );
        trans.draw( this, page, left, page.getPosition(), bottom + 6 );

        // save is reached only after every drawing step above completed without throwing.
        save( file );
    }

    /**
     * Draws one titled holdings table at x left with width block_width, starting at
     * column_page_end; the parameter left shadows the inherited field, so callers pass each
     * block's own offset.
     */
    private void drawSection( String label, float left, float block_width,
                              float column_page_end, PortfolioModel model,
                              TransactionColumn[] selectedColumns ) throws Throwable {
        page.setPosition( column_page_end );
        LayoutUtil.drawTitle( page, label, left, block_width, font );

        List columns = Arrays.asList( selectedColumns );
        float[] widths = LayoutUtil.measureColumns( columns );
        LayoutUtil.fitWidths( widths, block_width );

        // The inherited section field is set to a ColumnFactory built with null before each
        // preview table is created.
        section = new ColumnFactory( null );

        PdfTable table = createTable();
        table.setColumnWidths( widths );
        table.setColumns( columns, widths );
        // reload runs before getVisibleRows reads the rows, and only rows the tree model reports
        // as visible reach the table.
        PortfolioTreeModel viewModel = new PortfolioTreeModel( model );
        viewModel.reload();
        visitAll( new TransactionRowsCallback( this, table, columns ),
                viewModel.getVisibleRows() );
        table.draw( this, page, left, page.getPosition(), bottom + 6 );
    }

    @Override
    protected ReportType getType() {
        // Also selects the message key used by getTitle.
        return ReportType.SUMMARY;
    }

    @Override
    protected String getTitle() {
        // The key is built from the type name, e.g. export.pdf.pdf.SUMMARY.date, and filled with
        // the formatted from and to dates.
        return Messages.get(
                "export.pdf.pdf." + getType().name() + ".date",
                new String[]{
                        formatDate( new DateTime2( data.getFromDate() ) ),
                        formatDate( new DateTime2( data.getToDate() ) )
                }
        );
    }

    @Override
    public List<TransactionColumn> getColumns( ReportSection section ) {
        // Returns null for any section; write and drawSection set columns on each table
        // themselves.
        return null;
    }

    @Override
    public float[] getColumnWidths( ReportSection section ) {
        // Returns null for any section; widths are measured and fitted per table inside write and
        // drawSection.
        return null;
    }
}
