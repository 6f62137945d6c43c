package app.portfolio;

/**
 * A series of values shown on a chart.
 */
public class ChartSeries
{
}
