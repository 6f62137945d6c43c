package app.portfolio;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * A series of values shown on a chart, one per date; its label names it in the legend.
 */
public abstract class ChartSeries extends AbstractXYDataset
{
    public abstract String getLabel(int series);

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return getLabel(series);
    }
}
