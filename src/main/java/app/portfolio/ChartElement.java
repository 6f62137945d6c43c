package app.portfolio;

/**
 * Something drawn on a chart.
 */
public abstract class ChartElement
{
}
