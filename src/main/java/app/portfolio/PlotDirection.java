package app.portfolio;

/**
 * The direction of a plot's range axis.
 */
public enum PlotDirection
{
    VERTICAL, HORIZONTAL
}
