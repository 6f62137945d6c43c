package app.portfolio;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The Summary tab: the summary's parameters over the summary of the portfolio for the span and
 * benchmark they choose, in a scrolled page. It writes the summary as CSV and as PDF.
 */
public class SummaryView implements SummaryListener, PanelListener
{
    private final PortfolioPanel panel;

    final SummaryPanel parameters;

    final SummaryComposite summary;

    private final ScrolledComposite scroll;

    /** the summary shown */
    ReportModel model;

    SummaryView(PortfolioPanel panel, Composite parent) {
        this.panel = panel;
        parameters = new SummaryPanel(parent, SWT.NONE);
        parameters.setLayoutData(LayoutFactory.fillHorizontalData());
        scroll = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        scroll.setLayoutData(LayoutFactory.fill());
        scroll.setExpandHorizontal(true);
        scroll.setExpandVertical(true);
        summary = new SummaryComposite(scroll, SWT.NONE);
        scroll.setContent(summary);
        summary.setListener(this);
        parameters.setReport(this);
        parameters.setListener(this);
        parameters.loadParams();
        parameters.notifyChanged();
    }

    @Override
    public PortfolioModel getPortfolio() {
        return panel.getPortfolio();
    }

    /** The portfolio's entries changed: the summary is made again. */
    void refresh() {
        panelChanged(parameters);
    }

    /**
     * Shows the summary of the parameters' span and benchmark: its statistics under the title, its
     * figures, and its holdings and entries with the dates in their titles.
     */
    @Override
    public void panelChanged(ReportTab tab) {
        model = new ReportModel(getPortfolio(), parameters.buildInterval(), parameters.getBenchmarkSymbol());
        summary.accountLabel.setText(getPortfolio().getName());
        summary.dateRangeLabel.setText(model.getStartDate() + " - " + model.getEndDate());
        for (Control c : summary.dateRangeSelector.getChildren()) {
            c.dispose();
        }
        List<String[]> statistics = model.getStatistics();
        summary.dateRangeSelector.setLayout(new GridLayout(statistics.size() * 2, false));
        for (String[] row : statistics) {
            summary.toolkit.createLabel(summary.dateRangeSelector, row[0], SWT.NONE);
            summary.toolkit.createLabel(summary.dateRangeSelector, row[1], SWT.NONE).setFont(Fonts.getLabelFont());
        }
        summary.depositsLabel.setText(model.getDeposits());
        summary.withdrawalsLabel.setText(model.getWithdrawals());
        summary.interestInLabel.setText(model.getInterestIn());
        summary.interestOutLabel.setText(model.getInterestOut());
        summary.feesLabel.setText(model.getFees());
        summary.cashTotalLabel.setText(model.getCashTotal());
        summary.dividendsLabel.setText(model.getDividends());
        summary.reDividendsLabel.setText(model.getReDividends());
        summary.capGainsLabel.setText(model.getCapGains());
        summary.recapGainsLabel.setText(model.getRecapGains());
        summary.returnOfCapitalLabel.setText(model.getReturnOfCapital());
        summary.distributionsTotalLabel.setText(model.getDistributionsTotal());
        summary.purchasedLabel.setText(model.getPurchased());
        summary.soldLabel.setText(model.getSold());
        summary.startPreviewGroup.setText(Messages.get("report.summary.preview.start.title", new String[] { model.getStartDate() }));
        summary.endPreviewGroup.setText(Messages.get("report.summary.preview.end.title", new String[] { model.getEndDate() }));
        summary.transactionsGroup.setText(Messages.get("report.summary.transactions.title",
            new String[] { model.getStartDate(), model.getEndDate() }));
        summary.startPreviewTable.setInput(rows(model.getStartPortfolio()), new ColumnFactory(null));
        summary.endPreviewTable.setInput(rows(model.getEndPortfolio()), new ColumnFactory(null));
        summary.transactionsTable.setInput(model.getRecords(), cells());
        changed();
    }

    /** The rows a holdings table shows: the holdings, then the summary, cash and total rows. */
    private static List<Holding> rows(PortfolioModel portfolio) {
        PortfolioTreeModel rows = new PortfolioTreeModel(portfolio);
        rows.reload();
        return rows.getVisibleRows();
    }

    private PdfSection cells() {
        PdfSection cells = new PdfSection();
        cells.setPortfolio(getPortfolio());
        return cells;
    }

    /** A group opened or closed, or the figures changed: the page is laid out again. */
    @Override
    public void changed() {
        summary.layout(true, true);
        scroll.setMinSize(summary.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /** Writes the statistics, the figures and the entries as CSV. */
    @Override
    public void exportCsv() {
        String name = getPortfolio().getName();
        ExportHelper.export(ReportType.SUMMARY, name, new SummaryCsvExporter(model.getRows(), model.getRecords(),
            Arrays.asList(SummaryComposite.transactionColumns), cells()), SummaryExportDialog.create(ReportType.SUMMARY, name, ".csv"));
    }

    /** Writes the summary's PDF. */
    @Override
    public void printPdf() {
        String name = getPortfolio().getName();
        ExportHelper.export(ReportType.SUMMARY, name, new SummaryReport(model), SummaryExportDialog.create(ReportType.SUMMARY, name, ".pdf"));
    }

    @Override
    public void export() {
        exportCsv();
    }

    @Override
    public void print() {
        printPdf();
    }
}
