package app.portfolio;

import org.jfree.chart.plot.ValueMarker;

/**
 * A time marked on a chart's date axis.
 */
public class ChartMarker extends ValueMarker
{
    public ChartMarker(long time) {
        super(time);
    }
}
