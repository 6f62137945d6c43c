package app.portfolio;

/**
 * How a plot layer draws its series.
 */
public enum LayerStyle
{
    LINE
}
