package app.portfolio;

/**
 * Notified while transactions are applied to a portfolio being built.
 */
public interface TransactionListener
{
   /**
    * Called before the transaction is applied to the portfolio.
    * @param portfolio
    * @param transaction
    * @return
    */
   boolean accept( PortfolioModel portfolio, TransactionModel transaction);

   /**
    * Called after the transaction is applied and, when lots are recorded, processed by the lot
    * manager.
    */
   void onTransaction( PortfolioModel portfolio, TransactionModel transaction );
}
