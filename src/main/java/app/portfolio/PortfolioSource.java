package app.portfolio;

/**
 * A portfolio that views are made from.
 */
public interface PortfolioSource
{
}
