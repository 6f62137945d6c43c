package app.portfolio;

/**
 * A report's view, which a parameter panel and the report actions act on.
 */
public interface Report
{
}
