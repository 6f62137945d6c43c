package app.portfolio;

/**
 * The kinds of technical indicator a chart can show.
 */
public enum IndicatorType
{
    WILLIAMS_R
}
