/*
 * IndicatorSeries holding Williams %R values, labelled with the owning indicator's display name
 * for every series index, such as Williams %R(14).
 */
package app.portfolio;

import java.util.List;

import org.jfree.data.Range;

class WilliamsRSeries extends IndicatorSeries {
	final WilliamsRIndicator indicator;

	WilliamsRSeries( WilliamsRIndicator indicator, List data, int startIndex, long continuity, Range range,
			int offset, double[] values ) {
		super( data, startIndex, continuity, range, offset, values );
		this.indicator = indicator;
	}

	@Override
	public String getLabel( int series ) {
		return indicator.getDisplayName();
	}

}
