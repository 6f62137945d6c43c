package app.portfolio;

import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * How one series of a plot is drawn.
 */
public abstract class PlotLayer
{
    private String label;
    private String toolTip;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    /** Sets the plot's renderer up for the layer's series. */
    abstract void applyTo(XYItemRenderer renderer);
}
