package app.portfolio;

import java.awt.Color;

/**
 * The colours of the chart's lines.
 */
final class ChartColors
{
    static final Color INDICATOR = new Color(0x1f, 0x4e, 0x9c);

    private ChartColors() {
    }
}
