package app.portfolio;

import java.util.List;

import org.jfree.data.Range;

import com.sme.quotes.historical.Quote;

/**
 * An indicator's values on the dates of a chart's quotes from the start index on. The value of
 * the quote at index i is values[i - offset]; the first offset quotes and those past the values
 * have none.
 */
public abstract class IndicatorSeries extends ChartSeries
{
    private final List data;
    private final int startIndex;
    private final int offset;
    private final double[] values;

    protected IndicatorSeries(List data, int startIndex, long continuity, Range range, int offset, double[] values) {
        this.data = data;
        this.startIndex = startIndex;
        this.offset = offset;
        this.values = values;
    }

    @Override
    public int getItemCount(int series) {
        return data.size() - startIndex;
    }

    @Override
    public Number getX(int series, int item) {
        return ((Quote) data.get(startIndex + item)).getDate().getTime();
    }

    @Override
    public Number getY(int series, int item) {
        int i = startIndex + item - offset;
        return i >= 0 && i < data.size() - offset ? values[i] : Double.NaN;
    }
}
