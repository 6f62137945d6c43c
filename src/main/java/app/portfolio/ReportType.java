package app.portfolio;

/**
 * The kinds of view and report that are exported and printed.
 */
public enum ReportType
{
    PORTFOLIO, TRANSACTIONS, SUMMARY, PERFORMANCE
}
