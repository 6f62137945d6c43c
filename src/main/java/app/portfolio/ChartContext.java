package app.portfolio;

/**
 * The chart that an indicator's renderer draws for.
 */
public interface ChartContext
{
}
