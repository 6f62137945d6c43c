package app.portfolio;

/**
 * Where a panel's new entries come from.
 */
public interface EntryFactory
{
    DataFactory getTransactions();
}
