package app.portfolio;

/**
 * The portfolio that a new data folder starts with.
 */
public class DefaultPortfolio extends PortfolioModel
{
}
