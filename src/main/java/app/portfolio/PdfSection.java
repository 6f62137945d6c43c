package app.portfolio;

/**
 * Makes the cells of a PDF report's transactions, for the portfolio it is set to.
 */
public class PdfSection extends TransactionColumnFactory
{
    public void setPortfolio(PortfolioData portfolio) {
        setPortfolioData(portfolio);
    }
}
