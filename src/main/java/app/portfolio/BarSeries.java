package app.portfolio;

/**
 * The price bars a trigger is checked against.
 */
public interface BarSeries
{
}
