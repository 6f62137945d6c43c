package app.portfolio;

/**
 * Measures text drawn on a chart.
 */
public interface TextScale
{
    float stringWidth(String text, float value);
}
