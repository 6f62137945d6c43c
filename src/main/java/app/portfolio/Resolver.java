package app.portfolio;

/**
 * Gives a row's value in a column.
 */
public interface Resolver
{
    Object resolve(Row row, TransactionColumn column);
}
