package app.portfolio;

/**
 * A copy of a model's fields.
 */
public interface ModelSnapshot
{
}
