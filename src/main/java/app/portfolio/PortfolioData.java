package app.portfolio;

import com.sme.base.Currency;

/**
 * A portfolio as its report views see it: its name, its currency and its account of entries.
 */
public interface PortfolioData
{
    String getName();

    Currency getBaseCurrency();

    TransactionManager getAccount();
}
