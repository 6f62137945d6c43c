package app.portfolio;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Draws a series as lines, shapes or both.
 */
public class LineShapeRenderer extends XYLineAndShapeRenderer
{
    public LineShapeRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    public void setShapesVisible(boolean visible) {
        setDefaultShapesVisible(visible);
    }
}
