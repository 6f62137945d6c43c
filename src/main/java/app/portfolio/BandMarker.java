package app.portfolio;

import org.jfree.chart.plot.IntervalMarker;

/**
 * A shaded band between two values of a plot.
 */
public class BandMarker extends IntervalMarker
{
    public BandMarker(double from, double to) {
        super(from, to);
    }
}
