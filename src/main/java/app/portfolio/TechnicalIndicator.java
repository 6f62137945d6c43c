package app.portfolio;

import java.util.Date;
import java.util.List;

import org.jfree.chart.plot.ValueMarker;

/**
 * A study computed from a chart's prices and drawn in a plot of its own or over the prices.
 */
public abstract class TechnicalIndicator
{
    protected final IndicatorType type;

    protected TechnicalIndicator(IndicatorType type) {
        this.type = type;
    }

    abstract void parseParams(String[] params);

    public abstract String getParamsString();

    public abstract String getDisplayName();

    public abstract int getWarmupPeriod();

    public abstract boolean isOverlay();

    public abstract String getColor();

    public abstract void onParameterChanged(ChartPanel chart, String param);

    /** Adds the indicator's plot to the chart; before any other call that draws. */
    public abstract void initChart(ChartPanel chart, int index);

    public abstract void removeChart(ChartPanel chart);

    public abstract void applySeries(ChartPanel chart, ChartSeries series);

    public abstract void addMarker(ValueMarker marker);

    public abstract void removeMarker(ValueMarker marker);

    public abstract void updateForDate(Date date);

    public abstract TriggerAction checkTrigger(BarSeries bars, PriceBar bar);

    public abstract ChartSeries createSeries(PriceSeries prices);

    protected abstract void appendHeader(List<String> columns, ValueFormatter formatter);

    protected abstract void appendValue(List<String> columns, int index, ValueFormatter formatter);
}
