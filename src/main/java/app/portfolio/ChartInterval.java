package app.portfolio;

/**
 * The bar length of a price chart.
 */
public enum ChartInterval
{
    DAY_1, DAY_5, DAILY, WEEKLY, MONTHLY
}
