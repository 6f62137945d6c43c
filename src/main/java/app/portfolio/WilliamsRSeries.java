package app.portfolio;

import java.util.List;

import org.jfree.data.Range;

/**
 * Its label is always the indicator's display name, for example "Williams %R(14)".
 */
class WilliamsRSeries extends IndicatorSeries {
	final WilliamsRIndicator inStoc;

	WilliamsRSeries( WilliamsRIndicator inStoc, List data, int size, long continuity, Range range,
			int offset, double[] values ) {
		super( data, size, continuity, range, offset, values );
		this.inStoc = inStoc;
	}

	@Override
	public String getLabel( int series ) {
		return inStoc.getDisplayName();
	}

}
