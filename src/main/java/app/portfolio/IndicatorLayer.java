package app.portfolio;

import java.awt.BasicStroke;

import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * An indicator's series drawn as a line of the given width in the indicator renderer's paint.
 */
public class IndicatorLayer extends PlotLayer
{
    private final int series;
    private final int width;
    private final IndicatorRenderer renderer;

    public IndicatorLayer(int series, int width, IndicatorRenderer renderer, LayerStyle style) {
        this.series = series;
        this.width = width;
        this.renderer = renderer;
    }

    @Override
    void applyTo(XYItemRenderer target) {
        target.setSeriesPaint(series, renderer.getPaint());
        target.setSeriesStroke(series, new BasicStroke(width));
    }
}
