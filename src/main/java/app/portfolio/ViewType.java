package app.portfolio;

/**
 * The views of a portfolio's report tabs.
 */
public enum ViewType
{
    TRANSACTIONS, BACK_IN_TIME, GAIN_LOSS, SUMMARY, PERFORMANCE
}
