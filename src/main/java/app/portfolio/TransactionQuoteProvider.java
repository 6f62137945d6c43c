/*
 * Builds a portfolio's daily value series forward in time. Starting from the day of the first
 * loaded transaction, it applies each day's transactions to a new portfolio and records its totals
 * for every day before today. Transactions are grouped by day offset from that first day. While
 * grouping, it asks the symbol loader for each traded symbol and each needed currency pair,
 * remembering the keys. The series is built on the first getQuotes call and cached until reset,
 * which also clears quotes for the portfolio's transaction symbols.
 */
package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.quotes.historical.MutableQuote;
import com.sme.quotes.historical.Quote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds the portfolio day by day from its transactions and
 * computes the value of the entire portfolio as of each day.
 *
 */
public class TransactionQuoteProvider
	implements HistoricalQuoteProvider {


private static final Logger LOG =
			LoggerFactory.getLogger(TransactionQuoteProvider.class);

private static final DateFormatter DATE_FORMAT = new DateFormatter("yyyy-MM-dd");

	protected DatabaseStore store;

	protected SymbolLoader symbolLoader;

	protected Map<String, Boolean> ensured;

	/**
	 * Cached after the first build; reset sets it to null so the next getQuotes rebuilds it.
	 */
	protected DailyQuoteSeries series;

	protected boolean debugEnabled;

	public TransactionQuoteProvider(DatabaseStore store) {
		this.store = store;
		this.symbolLoader = AppContext.getSymbolLoader();
		this.ensured = new HashMap<String, Boolean>();
	}

	@Override
	public QuoteWindow getQuotes(String symbol,
							String portf,
							ChartInterval interval,
							int limit,
							Date startTime,
							Date endTime) {

		if (series == null) {
			series = buildSeries(symbol);
		}
		// Only endTime picks the window; interval, limit and startTime are not used here.
		return series.getWindow(endTime);
	}

	@Override
	public String getDisplayName(String symbol, String portf) {
		return Formatter.displayName(portf, symbol);
	}

	@Override
	public boolean supportsInterval(ChartInterval interval) {
		switch(interval) {
		case DAY_1:
		case DAY_5:
			return false;
		default:
			return true;
		}
	}

	@Override
	public void reset(String symbol) {
		series = null;

		// Quotes are cleared for each symbol in the stored transactions of the portfolio found by
		// symbol; if none matches, nothing is cleared, but ensured is still emptied.
		PortfolioModel portfolio = findPortfolio(symbol);
		if (portfolio != null) {
			List<String> splitSymbols = store.getPortfolioTransactionDao().findSymbolsByPortfolioId(portfolio.getId());
			for (String ss : splitSymbols) {
				QuoteLookup.resetQuotes(ss, store);
			}
		}
		ensured.clear();
	}

	@Override
	public boolean hasManualQuotes(String symbol) {
		// Only keys loaded during the last build are checked, and reset empties them, so this
		// returns false between a reset and the next build.
		for (String key : ensured.keySet()) {
			if (QuoteLookup.hasManualQuotes(key, store)) {
				return true;
			}
		}

		return false;
	}
	@Override
	public String getManualQuotesNotice(String symbol) {
		return "Some historical quotes used in the chart for "
					+ symbol + " were imported manually.";
	}

	protected PortfolioModel findPortfolio(String symbol) {
		return store.getAccountDao().findBySymbol(symbol);
	}

	protected List<TransactionModel> loadTransactions(PortfolioModel portfolio) {
		return store.getPortfolioTransactionDao().findByFolderId(portfolio.getId());
	}

	protected boolean hasCashAccount(PortfolioModel portfolio) {
		return portfolio.isIncludeCash();
	}

	protected DailyQuoteSeries buildSeries(String symbol) {
		DailyQuoteSeries series = new DailyQuoteSeries(0, null);

		PortfolioModel portfolio = findPortfolio(symbol);


		if (portfolio == null) {
			// a zero quote for the current day
			series.addQuote(createFlatQuote(symbol, new Date(), Money.ZERO));
			return series;
		}


		List<TransactionModel> transactions = loadTransactions(portfolio);
		series.setTransactions(transactions);

		if (transactions.size() < 1) { // nothing to see here
			series.addQuote(createFlatQuote(portfolio.getSymbol(), new Date(), Money.ZERO));
			return series;
		}

		// The first loaded transaction is taken as the earliest; the start of its day becomes
		// offset 0.
		TransactionModel t = transactions.get(0);
		Date pastDate = DateUtil.startOfDay(t.getTransactionDate());

		DateBuilder since = new DateBuilder(pastDate.getTime());
		Map<Integer, List<TransactionModel>> txnByDate = groupByDay(transactions, since, portfolio.getCurrency());
		boolean includeCash = hasCashAccount(portfolio);

		// A new portfolio from the schema, given the loaded one's currency and symbol, receives
		// the transactions; this method does not modify the loaded portfolio.
		PortfolioModel pcopy = store.getSchema().createPortfolio();
		pcopy.setCurrency(portfolio.getCurrency());
		pcopy.setSymbol(portfolio.getSymbol());
		pcopy.setAutoSync(false);

		series.setPortfolio(pcopy);

		// build the series of historical totals
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(pastDate);

		Date todayDate = DateUtil.today();
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(todayDate);

		// A first transaction dated after today leaves no day to walk, so one flat quote on its
		// day, valued at the transaction amount, is returned.
		if (!DateUtil.isOnOrBefore(startCal, endCal)) {
			// build a fake quote that apears on the chart
			series.addQuote(createFlatQuote(pcopy.getSymbol(), pastDate, t.getAmount()));
			return series;
		}

		// Steps one calendar day at a time from the first day to today inclusive; a first day on
		// the 3rd with today the 5th gives passes for the 3rd, 4th and 5th.
		for (; DateUtil.isOnOrBefore(startCal, endCal); startCal.add(Calendar.DATE, 1)) {


			List<TransactionModel> txns = transactionsOn(since, startCal, txnByDate, pcopy);
			if (txns != null) {
				for (TransactionModel tx : txns) {
					if ("FDM".equals(tx.getSymbol())) {
						LOG.debug("Sym:{}; Date:{}", txns.get(0).getSymbol(), startCal.getTime());
					}

					// Transactions are applied in the TransactionComparator2 order set by
					// transactionsOn.
					pcopy.applyTransaction(tx);

				}
			}

			// Today's pass still applies its transactions but records no quote, so in the example
			// above quotes exist only for the 3rd and 4th.
			Quote quote = null;
			// calculate the money value of the portfolio as of start cal
			if (!DateUtil.isSameDay(startCal, endCal)) {
				quote = pcopy.getHistoricalTotals(new DateTime2(startCal.getTimeInMillis()),
																											includeCash);
				if (quote != null) {

					if (debugEnabled && txns != null) {
						LOG.debug("\n{}:{}\n{} {}\n",
																	DATE_FORMAT.get().format(startCal.getTime()),
																	txns == null ? "N" : txns.size(),
																	pcopy.toString(),
																	quote.getClose());
					}
					series.addQuote(quote);
				}
			}
		}

		if (debugEnabled) {
			LOG.debug("\n{}\n{}\n",
																		DATE_FORMAT.get().format(startCal.getTime()),
																		pcopy.toString());

		}


		// When the first transaction is today, no earlier day is recorded, so this flat quote on
		// the first day with the transaction amount becomes the only point.
		if (series.quotes.size() < 1) {
			// build a fake quote that represents the value of the series
			series.addQuote(createFlatQuote(pcopy.getSymbol(), pastDate, t.getAmount()));
		}

		return series;
	}


	private Quote createFlatQuote(String symbol, Date date, Money m) {
		MutableQuote tq = new MutableQuote();
		tq.setSymbol(symbol);
		tq.setDate(date);
		tq.setOpen(m.doubleValue());
		tq.setHigh(m.doubleValue());
		tq.setLow(m.doubleValue());
		tq.setClose(m.doubleValue());
		tq.setAdjustedOpen(m.doubleValue());
		tq.setAdjustedHigh(m.doubleValue());
		tq.setAdjustedLow(m.doubleValue());
		tq.setAdjustedClose(m.doubleValue());
		return tq;
	}

	/**
	 * Keys are whole-day offsets from since as computed by dayIndex; a transaction two days after
	 * since lands under key 2.
	 */
	protected Map<Integer, List<TransactionModel>> groupByDay(List<TransactionModel> transactions,
																															DateBuilder since,
																															Currency portcurr) {
		Map<Integer, List<TransactionModel>> result = new HashMap<Integer, List<TransactionModel>>();
		int lastday = 0;
		for (TransactionModel t : transactions) {
			// get the date of the transaction
			Date pd = t.getTransactionDate();
			int currday = dayIndex(since, pd.getTime());
			if (currday != lastday) {
				lastday = currday;
			}
			List<TransactionModel> daytx = result.get(lastday);
			if (daytx == null) {
				daytx = new ArrayList<TransactionModel>();
				result.put(lastday, daytx);
			}
			daytx.add(t);

			// make sure the quotes and currency conversions
			// of the symbol are loaded
			if (t.getSymbol() != null && !t.getSymbol().trim().equals("")) {
				ensureSymbol(t.getSymbol());
				if (!t.getCurrency().equals(portcurr)) {
					ensureConversion(t.getCurrency(), portcurr);
				}
			}
		}

		return result;
	}


	/**
	 * groupByDay and transactionsOn both use this, so the keys written while grouping match the
	 * keys looked up during the walk.
	 */
	protected int dayIndex(DateBuilder since, long cutDate) {
		return DateSpan.between(since, new DateBuilder(cutDate)).getDays();
	}

	protected List<TransactionModel> transactionsOn(DateBuilder since,
																																		Calendar startCal,
																																		Map<Integer, List<TransactionModel>> txnByDate,
																																		PortfolioModel pcopy) {

		int index = dayIndex(since, startCal.getTimeInMillis());
		List<TransactionModel> temp = txnByDate.get(index);
		if (temp != null) {
			// Sorts the map's own list in place, so a day's list is sorted again on each lookup.
			Collections.sort(temp, new TransactionComparator2());
		}
		return temp;
	}

	/**
	 * The key is marked as ensured even after a failed load; the failure is logged with its
	 * exception, and the key is not retried until reset.
	 */
	private void ensureSymbol(String id) {
		if (ensured.get(id) == null) {
			try {
				symbolLoader.ensure(id);
			} catch (HttpException ex) {
				LOG.warn("Can't ensure " + id, ex);
			}
			ensured.put(id, true);
		}
	}
	private void ensureConversion(Currency fcur, Currency tcur) {
		String key = CurrencyPairs.symbolFor(fcur, tcur); // conversion
		if (ensured.get(key) == null) {
			try {
				symbolLoader.ensure(key);
			} catch (HttpException ex) {
				LOG.warn("Can't ensure " + key, ex);
			}
			ensured.put(key, true);
		}
	}
}
