package app.portfolio;

/**
 * What the performance report is written from: the statistics of the chosen range, or of every
 * preset range when multi-range is on.
 */
public interface ReportOwner
{
    /** The ranges of a multi-range report, in their order. */
    PresetRange[] ranges = PresetRange.values();

    ReportOwner getView();

    /** The statistics of the chosen range. */
    ReportModel getModel();

    boolean isMultiRange();

    ReportModel getSummary(RangeType range);

    RangeType getSelectedRange();

    String getReportTitle();
}
