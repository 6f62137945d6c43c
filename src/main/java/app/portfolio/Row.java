package app.portfolio;

/**
 * A row of a table whose cells the columns compute.
 */
public interface Row
{
}
