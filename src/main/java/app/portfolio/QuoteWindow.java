package app.portfolio;

/**
 * The quotes of a chart's time span.
 */
public interface QuoteWindow extends PriceSeries
{
}
