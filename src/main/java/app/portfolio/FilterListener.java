package app.portfolio;

/**
 * Told when a viewer's filter changes.
 */
public interface FilterListener
{
}
