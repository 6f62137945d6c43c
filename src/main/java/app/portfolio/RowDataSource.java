package app.portfolio;

/**
 * What gives a view its criteria.
 */
public interface RowDataSource
{
}
