package app.portfolio;

import java.awt.Paint;

/**
 * An indicator's paint, its value at the chart's current date (-1 for none) and the time of its
 * marker (-1 for none).
 */
public class IndicatorRenderer
{
    private Paint paint;
    private double currentValue = -1;
    private long markerTime = -1;

    public IndicatorRenderer(TechnicalIndicator indicator, ChartContext context, boolean overlay) {
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setCurrentValue(double value) {
        currentValue = value;
    }

    public void setMarkerTime(long time) {
        markerTime = time;
    }

    /** True for a bar on or after the marker's time. */
    public boolean isTriggered(PriceBar bar) {
        return markerTime >= 0 && bar.getDate().getTime() >= markerTime;
    }
}
