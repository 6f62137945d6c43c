/*
 * Shows the portfolio's performance statistics in a table with one label column plus one value
 * column per range shown. The range combo and the multi-range check both rebuild the table through
 * refresh. Each range's figures come from a new ReportModel built from the panel's current
 * portfolio, that range's interval and the portfolio's benchmark symbol. print hands this view to
 * a PerformanceReport for PDF output. export flattens the same statistics into CSV rows under a
 * heading row per range.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The Performance tab: the portfolio's statistics for the range chosen, or for every preset range
 * when multi-range is on, a column each, against the portfolio's benchmark. It prints them as PDF
 * and exports them as CSV.
 */
public class PerformanceView implements ReportOwner
{
    /**
     * Source of the portfolio on every call, so each refresh, print and export sees the panel's
     * current portfolio.
     */
    private final PortfolioPanel panel;

    final Combo rangeCombo;

    final Button multiRangeButton;

    final Table table;

    PerformanceView(PortfolioPanel panel, Composite parent) {
        this.panel = panel;
        // A three-column bar holds the range label, the combo and the check side by side above the
        // table.
        Composite bar = new Composite(parent, SWT.NONE);
        bar.setLayout(new GridLayout(3, false));
        new Label(bar, SWT.NONE).setText(Messages.get("report.range"));
        rangeCombo = new Combo(bar, SWT.READ_ONLY);
        // The combo's item texts are range labels; getSelectedRange maps the chosen text back to a
        // RangeType.
        ReportControls.fillRanges(rangeCombo);
        multiRangeButton = new Button(bar, SWT.CHECK);
        multiRangeButton.setText(Messages.get("report.performance.multirange"));
        table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLayoutData(LayoutFactory.fill());
        // One listener serves both controls, because either change alters which ranges and columns
        // are shown.
        Listener show = e -> refresh();
        rangeCombo.addListener(SWT.Selection, show);
        multiRangeButton.addListener(SWT.Selection, show);
        // Fills the table once at construction, before any control has been changed.
        refresh();
    }

    /** The ranges shown: every preset range, or the one chosen. */
    private RangeType[] shown() {
        return isMultiRange() ? ranges : new RangeType[] { getSelectedRange() };
    }

    /** Shows the statistics, a row each, with a column for each range shown. */
    void refresh() {
        // The column count changes between single and multi-range, so rows and columns are both
        // discarded and rebuilt.
        table.removeAll();
        for (TableColumn column : table.getColumns()) {
            column.dispose();
        }
        // Untitled first column for the statistic names.
        new TableColumn(table, SWT.NONE);
        List<List<String[]>> columns = new ArrayList<List<String[]>>();
        for (RangeType range : shown()) {
            new TableColumn(table, SWT.RIGHT).setText(range.getLabel());
            // Each range's statistics are rows of label and value; one list per range lines up
            // with its column.
            columns.add(getSummary(range).getStatistics());
        }
        // Row count and row labels come from the first range, so every range is expected to list
        // the same statistics in the same order; with two ranges, row 0 gets the label, then the
        // first and second range's values in columns 1 and 2.
        for (int row = 0; row < columns.get(0).size(); row++) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, columns.get(0).get(row)[0]);
            for (int i = 0; i < columns.size(); i++) {
                item.setText(i + 1, columns.get(i).get(row)[1]);
            }
        }
        // Packed after filling so widths fit the texts just set.
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
    }

    @Override
    public ReportOwner getView() {
        return this;
    }

    @Override
    public ReportModel getModel() {
        // Only the selected range, even when multi-range is on.
        return getSummary(getSelectedRange());
    }

    @Override
    public boolean isMultiRange() {
        return multiRangeButton.getSelection();
    }

    @Override
    public ReportModel getSummary(RangeType range) {
        PortfolioModel portfolio = panel.getPortfolio();
        // A new model is built on each call rather than cached.
        return new ReportModel(portfolio, ReportModel.intervalOf(portfolio, range), portfolio.getBenchmarkSymbol());
    }

    @Override
    public RangeType getSelectedRange() {
        return ReportControls.rangeByLabel(rangeCombo.getText());
    }

    @Override
    public String getReportTitle() {
        return Messages.get("report.performance.title");
    }

    /** Writes the statistics as PDF. */
    public void print() {
        String name = panel.getPortfolio().getName();
        // The PDF dialog proposes a file named after the portfolio with a .pdf ending.
        ExportHelper.export(ReportType.PERFORMANCE, name, new PerformanceReport(this),
            SummaryExportDialog.create(ReportType.PERFORMANCE, name, ".pdf"));
    }

    /** Writes the statistics as CSV: for each range shown, its label and dates, then its rows. */
    public void export() {
        List<String[]> rows = new ArrayList<String[]>();
        for (RangeType range : shown()) {
            ReportModel model = getSummary(range);
            // Heading row per range, its label and its start and end dates; with two ranges of
            // five statistics each, the export has twelve rows.
            rows.add(new String[] { range.getLabel(), model.getStartDate() + " - " + model.getEndDate() });
            rows.addAll(model.getStatistics());
        }
        String name = panel.getPortfolio().getName();
        // No transactions or transaction columns are passed, so the CSV holds only the statistic
        // rows built above.
        ExportHelper.export(ReportType.PERFORMANCE, name, new SummaryCsvExporter(rows, Collections.<TransactionModel>emptyList(),
            Collections.<TransactionColumn>emptyList(), null), SummaryExportDialog.create(ReportType.PERFORMANCE, name, ".csv"));
    }
}
