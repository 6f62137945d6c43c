package app.portfolio;

/**
 * A report's table view, which actions act on.
 */
public interface ReportTableView extends Report
{
}
