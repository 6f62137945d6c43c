package app.portfolio;

/**
 * Makes the cells of a PDF report's transactions, for the portfolio it is set to.
 */
public class PdfSection extends TransactionColumnFactory
{
    public void setSettings(PortfolioData portfolio) {
        setPortfolioData(portfolio);
    }
}
