package app.portfolio;

/**
 * Maps chart values to pixels.
 */
public interface ChartScale
{
    float toPixelX(float value);

    float toPixelY(float value);

    TextScale getTextScale();
}
