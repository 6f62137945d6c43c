/*
 * Serves one-day windows over a quote series. On the first getWindow call it rebuilds the quote
 * list in reverse order, maps each quote's day to its position in the new list and records the
 * count; later calls reuse these. Every call scans all quotes for ones on the requested day to
 * derive the high/low and close ranges.
 */
package app.portfolio;

import com.sme.base.Days;
import com.sme.quotes.historical.Quote;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A quote series that reverses and indexes its quotes the first
 * time it is queried.
 *
 */
public class CachedDailyQuoteSeries
	extends QuoteSeries {

	/**
	 * Set by the first getWindow once quotes is reversed and indexByDate is filled; nothing in
	 * this class clears it.
	 */
	boolean cacheBuilt = false;

	public CachedDailyQuoteSeries(int size, Date date) {
		super(size, date);
	}


	@Override
	public QuoteWindow getWindow(Date date) {

		double minreg = Double.POSITIVE_INFINITY;
		double maxreg = Double.NEGATIVE_INFINITY;
		double minopt = Double.POSITIVE_INFINITY;
		double maxopt = Double.NEGATIVE_INFINITY;

		DateTime2 theDate = new DateTime2(date.getTime());


		List<Quote> reversed = null;
		Map indexes = null;

		if (!cacheBuilt) {
			reversed = new ArrayList<>();
			indexes = new HashMap<>();
		}

		long index = 0;

		// Walks from the last quote to the first, so quotes [d1, d2, d3] become [d3, d2, d1] with
		// indexes d3→0, d2→1, d1→2.
		for (int i=quotes.size()-1; i>=0; i--) {

			Quote dq = quotes.get(i);

			// populate the cache
			if (!cacheBuilt) {
				reversed.add(dq);
				indexes.put(new DateKey(dq.getDate()), index++);
			}

			// Only quotes on the requested calendar day feed the ranges; if none match, the ranges
			// stay at positive and negative infinity.
			if (Days.isSameDay(new DateTime2(dq.getDate().getTime()), theDate)) {
				// update the min/max values
				maxreg = Math.max(maxreg, dq.getHigh());
				minreg = Math.min(minreg, dq.getLow());
				maxopt = Math.max(maxopt, dq.getClose());
				minopt = Math.min(minopt, dq.getClose());
			}
		}

		// The reversed list is swapped in only after the loop, so the loop reads the original
		// order throughout.
		if (!cacheBuilt) {
			// propagate the members
			quotes = reversed;
			indexByDate = indexes;
			cacheBuilt = true;
			count = index;
		}

		return new DailyQuoteWindow(quotes, this.symbol,
																						indexByDate,
																						date,
																						new Range(minreg, maxreg),
																						new Range(minopt, maxopt),
																						new Range(minVolume, maxVolume));
	}

}
