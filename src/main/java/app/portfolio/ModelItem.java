package app.portfolio;

/**
 * An item that a model holds.
 */
public interface ModelItem
{
}
