package app.portfolio;

import org.jfree.chart.axis.NumberAxis;

/**
 * A chart's value axis.
 */
public class NumericAxis extends NumberAxis
{
}
