/*
 * Replaces NumberAxis's computed ticks with one tick per given integer, labelled with its plain
 * decimal text, so the axis shows exactly those marks whatever its range.
 */
package app.portfolio;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.TextAnchor;

/**
 * A value axis with ticks at the given values only.
 */
public class FixedTickAxis extends NumberAxis
{
    private final int[] ticks;

    public FixedTickAxis(int[] ticks) {
        this.ticks = ticks;
    }

    @Override
    public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
        List<NumberTick> list = new ArrayList<NumberTick>();
        // Ticks are listed in array order, and duplicates are kept; values outside the axis range
        // are listed too.
        for (int tick : ticks) {
            // Both anchors are CENTER_RIGHT with zero rotation, so each label's right edge is
            // centred on its tick.
            list.add(new NumberTick(tick, String.valueOf(tick), TextAnchor.CENTER_RIGHT, TextAnchor.CENTER_RIGHT, 0));
        }
        return list;
    }
}
