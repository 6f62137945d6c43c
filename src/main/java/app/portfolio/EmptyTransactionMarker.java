package app.portfolio;

/**
 * Marks the row that stands after the empty placeholder entry.
 */
public interface EmptyTransactionMarker
{
}
