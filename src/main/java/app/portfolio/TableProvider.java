package app.portfolio;

/**
 * The tables a panel shows its rows in.
 */
public interface TableProvider
{
}
