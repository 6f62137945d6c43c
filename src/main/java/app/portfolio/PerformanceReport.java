/*
 * Writes the performance report from the owner's summaries, one page per range, and saves it to
 * the given file. In multi-range mode it walks ReportOwner.ranges in order and writes a page for
 * each. Otherwise it writes one page for the owner's selected range. The title comes from the
 * owner, and the report supplies no columns or values of its own.
 */
package app.portfolio;

import java.io.File;
import java.util.List;

public class PerformanceReport extends ReportBase<Record> {

    ReportOwner owner;

    public PerformanceReport(ReportOwner owner) {
        // The owner must already have a view with a model, because the name is read from it
        // before the owner field is set.
        super(null, null, null, owner.getView().getModel().getPortfolioName());
        this.owner = owner;
    }

    @Override
    public void export(File file, ReportSection section, ReportOptions options) throws Throwable {
        // Options are applied before any page is written, because the fonts, writer and document
        // passed to each page come from the base report.
        applyOptions(options);

        if (owner.isMultiRange()) {
            // Index 0 is read without a check, so ranges must hold at least one entry. The first
            // page passes 5 to write and each later page passes 15.
            PresetRange range = ReportOwner.ranges[0];
            new SummaryPageWriter(this, owner.getSummary(range)).write(writer, document, titleFont, headerFont, cellFont, 5, range);
            for (int i = 1; i < ReportOwner.ranges.length; ++i) {
                range = ReportOwner.ranges[i];
                new SummaryPageWriter(this, owner.getSummary(range)).write(writer, document, titleFont, headerFont, cellFont, 15, range);
            }
        } else {
            RangeType range = owner.getSelectedRange();
            new SummaryPageWriter(this, owner.getSummary(range)).write(writer, document, titleFont, headerFont, cellFont, 5, range);
        }

        save(file);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.PERFORMANCE;
    }

    @Override
    protected String getTitle() {
        return owner.getReportTitle();
    }

    @Override
    public List<TransactionColumn> getColumns(ReportSection section) {
        // No section gets columns or values; page content is written by SummaryPageWriter in
        // export.
        return null;
    }

    @Override
    public float[] getValues(ReportSection section) {
        return null;
    }
}
