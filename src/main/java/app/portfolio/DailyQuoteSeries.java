package app.portfolio;

import com.sme.quotes.historical.Quote;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A quote series that holds the transactions and the portfolio
 * it was built from.
 *
 */
public class DailyQuoteSeries
	extends QuoteSeries {

	List<TransactionModel> transactions;

	PortfolioModel portfolio;

	public DailyQuoteSeries(int size, Date date) {
		super(size, date);
	}

	public void setTransactions(List<TransactionModel> transactions) {
		this.transactions = transactions;
	}

	public void setPortfolio(PortfolioModel portfolio) {
		this.portfolio = portfolio;
	}

private static final Logger LOG =
			LoggerFactory.getLogger(DailyQuoteSeries.class);

	/**
	 * Returns the series with the ranges of the quotes that fall
	 * on the given day. This does a linear search through the
	 * set of quotes.
	 */
	@Override
	public QuoteWindow getWindow(Date date) {

		// The infinite seeds let the first quote of the day set every bound. If no quote falls on
		// that day, the ranges stay inverted, with min +Infinity and max -Infinity.
		double minreg = Double.POSITIVE_INFINITY;
		double maxreg = Double.NEGATIVE_INFINITY;
		double minopt = Double.POSITIVE_INFINITY;
		double maxopt = Double.NEGATIVE_INFINITY;

		Calendar c = DateUtil.toCalendar(date);
		for (Quote dq : quotes) {
			LOG.debug(new DateTime2(dq.getDate().getTime()).format("yyyy-MM-dd"));
			if (DateUtil.matchesDay(DateUtil.toCalendar(dq.getDate()), c)) {

				LOG.debug("  {}", dq.toString());

				// update the min/max values
				maxreg = Math.max(maxreg, dq.getHigh());
				minreg = Math.min(minreg, dq.getLow());
				// The second range spans closing prices only, not the high and low.
				maxopt = Math.max(maxopt, dq.getClose());
				minopt = Math.min(minopt, dq.getClose());

				LOG.debug("  {}x{} : {}x{}", minreg, maxreg, minopt, maxopt);
			}
		}

		LOG.debug("END: {}x{} : {}x{}", minreg, maxreg, minopt, maxopt);

		// The volume range is the series-wide one, not limited to the given day.
		return new DailyQuoteWindow(quotes, this.symbol,
																						indexByDate,
																						date,
																						new Range(minreg, maxreg),
																						new Range(minopt, maxopt),
																						new Range(minVolume, maxVolume));
	}

}
