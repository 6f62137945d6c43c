package app.portfolio;

/**
 * The reports that have a parameter panel.
 */
public enum ReportPanelType
{
    TRANSACTIONS, SUMMARY
}
