/*
 * Computes the Williams %R oscillator with TA-Lib from a PriceSeries and draws it in its own
 * subplot with a fixed -100 to 0 axis. compute keeps the input series and the output array.
 * updateForDate and appendValue map a date or row index into that array by subtracting getOffset,
 * the TA-Lib lookback. initChart creates the plot and the renderer, so it must run before
 * applySeries, the marker methods, updateForDate and checkTrigger. Two indicators are equal when
 * their periods match.
 */
package app.portfolio;

import java.util.Date;
import java.util.List;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

public class WilliamsRIndicator extends TechnicalIndicator {
	private final static Logger LOG = LoggerFactory.getLogger( WilliamsRIndicator.class );
	/**
	 * Defaults to 14; parseParams may replace it and then clears cachedOffset.
	 */
	int period;
	/**
	 * Lookback for the current period, computed on first use and reset when the period changes.
	 */
	Integer cachedOffset = null;
	PriceSeries series = null;
	/**
	 * The array returned by getCloses, which willR overwrites in place with %R values.
	 */
	double[] values;
	ChartPlot chart = null;
	IndicatorRenderer renderer;

	WilliamsRIndicator() {
		super( IndicatorType.WILLIAMS_R );
		period = 14;
	}

	public WilliamsRIndicator( int period ) {
		super( IndicatorType.WILLIAMS_R );
		this.period = period;
	}

	public int getPeriod() {
		return period;
	}

	@Override
	void parseParams( String[] inParams ) {
		if( inParams.length > 1 ) {
			// the second parameter is the period
			try {
				// A non-numeric value leaves period as it was.
				period = Integer.valueOf( inParams[1] );
				cachedOffset = null;
			}
			catch( final NumberFormatException e ) {
				LOG.warn( "Can't convert '{}' to integer. Using default days={}", inParams[1], 14 );
			}
		}
		else {
			LOG.warn( "Missing required initialization parameter. Using defaults for {}.",
					type.name() );
		}
	}

	@Override
	public String getParamsString() {
		// For period 14 this gives WILLIAMS_R;14, with the period as the second parameter that
		// parseParams reads.
		return type.name() + ";" + period;
	}

	@Override
	public String getDisplayName() {
		return "Williams %R(" + period + ")";
	}

	public String getLabel() {
		return period + "-period Williams %R";
	}

	@Override
	public int getWarmupPeriod() {
		// The warmup equals the period, for example 14 bars for the default.
		return getPeriod() * 1;
	}

	/**
	 * Get the offset into the data series of the first computed value for the
	 * requested period.
	 * 
	 * @return the number of leading positions without a value.
	 */
	public int getOffset() {
		if( cachedOffset == null ) {
			// For TA-Lib's Williams %R the lookback is period - 1, so 13 for period 14, and output
			// value 0 belongs to input bar 13.
			cachedOffset = TaLib.core().willRLookback( getPeriod() );
		}
		return cachedOffset;
	}

	@Override
	public boolean isOverlay() {
		return false;
	}

	public IndicatorSeries compute( PriceSeries inSeries ) {
		series = inSeries;
		if( inSeries == null ) {
			return null;
		}
		final double[] high = inSeries.getHighs();
		final double[] low = inSeries.getLows();
		values = inSeries.getCloses();

		Core t = TaLib.core();
		/*
		 * The Williams %R oscillator ranges from 0 to -100; normally -20
		 * represents overbought and -80 oversold.
		 */
		MInteger begin = new MInteger();
		// willR overwrites begin and count; the returned series relies on getOffset instead.
		begin.value = 1;
		MInteger count = new MInteger();
		count.value = 1;
		// the results are written over the closing values
		t.willR( 0, values.length - 1, high, low, values, getPeriod(), begin, count, values );
		// The offset passed on tells the series how far the first value sits from the start of the
		// input.
		return new WilliamsRSeries( this, inSeries.getQuotes(), inSeries.getStartIndex(), inSeries.getContinuity(), inSeries
				.getRange(), getOffset(), values );
	}

	@Override
	public String getColor() {
		return "black";
	}

	@Override
	public void onParameterChanged( ChartPanel cp, String param ) {}

	@Override
	public void initChart( ChartPanel cp, int inChartIndex ) {
		final XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer( true, false );
		lineRenderer.setDefaultShapesVisible( false );
		// Ticks appear only at -80, -50 and -20, and auto-range is off so the axis stays at -100
		// to 0.
		final NumberAxis rangeAxis = new FixedTickAxis( new int[] {-80, -50, -20} );
		rangeAxis.setRange( new Range( -100, 0 ) );
		rangeAxis.setAutoRange( false );
		chart = new ChartPlot( null, null, rangeAxis, lineRenderer );
		chart.setOrientation( PlotOrientation.VERTICAL );

		// set the renderer to the relevant panel
		renderer = new IndicatorRenderer( this, cp.getChartContext(), false );
		renderer.setPaint( ChartColors.INDICATOR );
		final PlotLayer r =
				new IndicatorLayer( 0, 1, renderer, LayerStyle.LINE );
		r.setLabel( "" );
		r.setToolTip( "" );
		chart.addLayer( r );

		// Shade the band between oversold (-80) and overbought (-20).
		final IntervalMarker m = new IntervalMarker( -80, -20 );
		m.setAlpha( .2f );
		chart.addRangeMarker( m );

		// Added after the plots already there, with weight 1 (the price plot has 3).
		cp.getCombinedPlot().add( chart, 1 );
		cp.refresh();
	}

	@Override
	public void removeChart( ChartPanel cp ) {
		// Removes the plot that initChart added, so chart must already be set.
		cp.getCombinedPlot().remove( chart );
	}

	@Override
	public void applySeries( ChartPanel cp, ChartSeries series ) {
		chart.setDataset( series );
	}

	@Override
	public void addMarker( ValueMarker mkr ) {
		if( mkr != null ) {
			chart.addDomainMarker( mkr );
		}
	}

	@Override
	public void removeMarker( ValueMarker mkr ) {
		if( mkr != null ) {
			chart.removeDomainMarker( mkr );
			// Resets the renderer's marker time to -1 once the marker is removed.
			renderer.setMarkerTime( -1L );
		}
	}

	private void updateRenderer( double d ) {
		renderer.setCurrentValue( d );
	}

	@Override
	public void updateForDate( Date date ) {
		if( series == null || date == null ) {
			// With no series yet, or no date, the renderer gets -1.
			updateRenderer( -1 );
			return;
		}
		Long dateIndex = series.getIndex( date );
		if( dateIndex == null ) {
			updateRenderer( -1 );
			return;
		}
		// Shifts from series position to output index: date index 20 with offset 13 reads
		// values[7].
		int i = dateIndex.intValue() - getOffset();
		if( i < values.length && i >= 0 ) {
			updateRenderer( values[i] );
		}
		else {
			LOG.debug( "WillR index out of bounds. {}", date );
			updateRenderer( -1 );
		}
	}

	@Override
	public TriggerAction checkTrigger( BarSeries inBS, PriceBar inBar ) {
		// Returns CLOSE only when the renderer reports that this bar triggered.
		if( renderer.isTriggered( inBar ) ) {
			LOG.debug( "Close TI {}", getDisplayName() );
			return TriggerAction.CLOSE;
		}
		return TriggerAction.NONE;
	}

	@Override
	protected void appendHeader( List<String> cols, ValueFormatter formatter ) {
		cols.add( getDisplayName() );
	}

	@Override
	protected void appendValue( List<String> list, int index, ValueFormatter formatter ) {
		// The row index is relative to the series start: index 5, start 10 and offset 13 read
		// values[2], and anything outside the array shows as an empty cell.
		int i = index + series.getStartIndex() - getOffset();
		if( i < values.length && i >= 0 ) {
			list.add( formatter.format( values[i] ) );
		}
		else {
			list.add( "" );
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only period feeds the hash, matching equals; period 14 hashes to 31 + 14 = 45.
		result = prime * result + period;
		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if( this == obj ) {
			return true;
		}
		if( obj == null ) {
			return false;
		}
		if( getClass() != obj.getClass() ) {
			return false;
		}
		final WilliamsRIndicator other = (WilliamsRIndicator) obj;
		if( period != other.period ) {
			return false;
		}
		return true;
	}

	@Override
	public ChartSeries createSeries( PriceSeries series ) {
		// Each call recomputes and replaces the series and values that updateForDate and
		// appendValue use.
		return compute( series );
	}
}
