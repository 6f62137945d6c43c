package app.portfolio;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * One plot of a chart: a series, its axes, its layers and its markers.
 */
public class ChartPlot extends XYPlot
{
    public ChartPlot(ChartSeries series, ValueAxis domain, ValueAxis range, XYItemRenderer renderer) {
        super(series, domain, range, renderer);
    }

    public void addLayer(PlotLayer layer) {
        layer.applyTo(getRenderer());
    }
}
