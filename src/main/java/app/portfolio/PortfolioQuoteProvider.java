/*
 * Produces a daily value series for a portfolio by walking back from today on a working copy and
 * removing each day's transactions, recording the copy's totals before each day's removals. The
 * series is built on the first getQuotes call and cached; later calls only append the live
 * portfolio's current totals when that quote is not already present. While grouping transactions
 * by day, it asks the symbol loader to load each traded symbol and each currency pair needed to
 * convert into the portfolio currency, remembering every key in ensured so reset and
 * hasManualQuotes act on exactly those keys.
 */
package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.quotes.historical.MutableQuote;
import com.sme.quotes.historical.Quote;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computes the value of the portfolio for each day by walking back
 * from the current day and undoing the transactions of each day
 * on a copy of the portfolio.
 *
 */
public class PortfolioQuoteProvider
	implements HistoricalQuoteProvider {


private static final Logger LOG =
			LoggerFactory.getLogger(PortfolioQuoteProvider.class);

	protected DatabaseStore store;

	protected PortfolioModel portfolio;

	protected SymbolLoader symbolLoader;

	/**
	 * Holds symbol ids and currency pair symbols already passed to the symbol loader; a key is
	 * stored even when loading failed, so it is not retried until reset clears the map.
	 */
	protected Map<String, Boolean> ensured;

	/**
	 * Built lazily by getQuotes and dropped by resetSeries or reset, so the next call rebuilds it.
	 */
	protected CachedDailyQuoteSeries series;

	/**
	 * Only read in this class; when true, buildSeries logs the working copy day by day.
	 */
	protected boolean debugEnabled;

	public PortfolioQuoteProvider(DatabaseStore store, PortfolioModel portfolio) {
		this.store = store;
		this.portfolio = portfolio;

		this.symbolLoader = AppContext.getSymbolLoader();
		this.ensured = new HashMap<String, Boolean>();
	}

	public void resetSeries() {
		series = null;
	}

	@Override
	public QuoteWindow getQuotes(String symbol,
							String portf,
							ChartInterval interval,
							int limit,
							Date startTime,
							Date endTime) {

		// The first call builds the whole history; later calls skip the rebuild and only add the
		// current totals if that quote is missing.
		if (series == null) {
			series = buildSeries(symbol);
		} else {

			Quote last = portfolio.buildHistoricalTotals(portfolio.isIncludeCash());
			if (last != null) {
				if (!series.containsQuote(last)) {
					series.addQuote(last);
				}
			}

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
		// DAY_1 and DAY_5 are refused because the series is built one quote per day.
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

		// Clears the quotes of every symbol and currency pair loaded through ensureSymbol or
		// ensureConversion, then forgets them so the next build loads them again.
		for (String key : ensured.keySet()) {
			QuoteLookup.resetQuotes(key, store);
		}
		ensured.clear();
	}

	@Override
	public boolean hasManualQuotes(String symbol) {
		// Checks only the keys loaded for this portfolio's transactions; the symbol argument is
		// not consulted.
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


	protected List<TransactionModel> loadTransactions(PortfolioModel portfolio) {
		return portfolio.getLotManager().getTransactions();
	}

	protected boolean hasCashAccount(PortfolioModel portfolio) {
		return portfolio.isIncludeCash();
	}

	protected PortfolioModel copyPortfolio(PortfolioModel src) {
		PortfolioModel copy = src.createEmpty();
		copy.setAutoSync(false);
		copy.setGainLossTracking(false);
		return copy;
	}

	/**
	 * Walks back from today to the first transaction's day. Each day's totals are taken before
	 * that day's transactions are undone. Quotes are therefore added newest first, and
	 * CachedDailyQuoteSeries reverses them on its first getWindow.
	 */
	protected CachedDailyQuoteSeries buildSeries(String symbol) {
		CachedDailyQuoteSeries series = new CachedDailyQuoteSeries(0, null);

		// With no portfolio there is nothing to undo, so a single zero-valued quote for now, under
		// the requested symbol, is returned.
		if (portfolio == null) {
			// a zero quote for the current day
			series.addQuote(createFlatQuote(symbol, new Date(), Money.ZERO));
			return series;
		}

		List<TransactionModel> transactions;
		transactions = loadTransactions(portfolio);

		// Same zero quote, but under the portfolio's own symbol.
		if (transactions.size() < 1) { // nothing to see here
			series.addQuote(createFlatQuote(portfolio.getSymbol(), new Date(), Money.ZERO));
			return series;
		}

		List<TransactionModel> processCopy = TransactionManager.copyList(transactions);
		Map<DateBuilder, List<TransactionModel>> txnByDate = groupByDate(processCopy, portfolio.getCurrency());
		boolean includeCash = hasCashAccount(portfolio);

		// working copy of the portfolio that the transactions are undone on
		PortfolioModel portfolioCopy = copyPortfolio(portfolio);
		TransactionModel t;
		// pastDate comes from the first element of the copied list, so the walk expects that list
		// to start with the earliest transaction.
		t = processCopy.get(0);
		DateBuilder pastDate = new DateBuilder(t.getTransactionDate().getTime());
		DateBuilder initDate = new DateBuilder();

		if (debugEnabled) {
			LOG.debug("START PORTFOLIO-ORIG\n{}\n{}\n",
																		new DateBuilder().format("yyyy-MM-dd"),
																		portfolio.toString());
			LOG.debug("START PORTFOLIO-NEW\n{}\n{}\n",
																		initDate.format("yyyy-MM-dd"),
																		portfolioCopy.toString());
		}

		// walk back one day at a time, undoing the transactions of
		// each day on the copy, until the first transaction date
		boolean done = false;
		boolean firstQuote = true;
		// The loop also stops early when the application is shutting down, returning whatever
		// quotes were gathered so far.
		while (!done && !AppContext.isShuttingDown()) {

			List<TransactionModel> txns = transactionsOn(initDate, txnByDate);
			// Totals are taken before the day's transactions are removed, so each quote reflects
			// the copy with that day's transactions still applied.
			Quote quote = portfolioCopy.getHistoricalTotals(initDate.toDateTime(), includeCash);

			if (quote != null) {
				// For the newest day only, if a split affects that quote, the live portfolio's
				// totals are added ahead of the copy's quote.
				if (firstQuote) {
					Quote check = findSplitQuote(quote);
					if (check != null) {
						series.addQuote(check);
					}
				}
				if (debugEnabled && (txns != null || firstQuote)) {
					LOG.debug("\n{}:{} - Start of day\n{} {}\n",
																		initDate.format("yyyy-MM-dd"),
																		txns == null ? "N" : txns.size(),
																		portfolioCopy.toString(),
																		quote.getClose());
				}
				firstQuote = false;
				series.addQuote(quote);
			}

			if (txns != null) {
				// Transactions are undone in reverse of their sorted order, so the last one
				// applied that day is removed first.
				for (int i=txns.size()-1; i>=0; i--) {
					TransactionModel tx = txns.get(i);

					if (debugEnabled) {
							LOG.debug("{}  :  {}", initDate.format("yyyy-MM-dd"), tx.toString());
					}

					portfolioCopy.removeTransaction(tx, true);

					if (debugEnabled) {
						LOG.debug("Portfolio AFTER:\n{}", portfolioCopy.toString());
					}
				}
			}

				// move to the previous day
			initDate = initDate.minusDays(1);
			// done is tested after the step back, so the day equal to pastDate is processed before
			// the loop ends.
			done = initDate.isBefore(pastDate);

			if (done) {
				// With every transaction undone, the copy should hold nothing; leftover holdings
				// are only logged as a warning, and the series is still returned.
				if (portfolioCopy.getHoldings().size() != 0) {
					LOG.warn("Portfolio out of sync with transactions. Ending portfolio is:\n{}", portfolioCopy.toString());
				}
			}
		}

		if (debugEnabled) {
			LOG.debug("END PORTFOLIO\n{}\n{}\n",
																		initDate.format("yyyy-MM-dd"),
																		portfolioCopy.toString());

		}


		// If no day produced totals, one flat quote for now, valued at the first transaction's
		// total, keeps the series from being empty.
		if (series.quotes.size() < 1) {
			// build a fake quote that represents the value of the series
			series.addQuote(createFlatQuote(portfolioCopy.getSymbol(), new Date(), t.getTotal()));
		}

		return series;
	}


	/**
	 * Returns the live portfolio's current totals when a split on any symbol's first position
	 * affects the quote, stopping at the first match, and null otherwise.
	 */
	private Quote findSplitQuote(Quote quote) {
		boolean containsSplit = false;

		List<Holding> positions;
		for (String symbol : portfolio.collectSymbols()) {
			positions = portfolio.getPositions(symbol);
			if (positions == null) { continue;}
			containsSplit |= SplitDetector.affects(quote, positions.get(0).getSplits());
			if (containsSplit) {
				break;
			}
		}
		if (containsSplit) {
			return portfolio.buildHistoricalTotals(portfolio.isIncludeCash());
		}
		return null;
	}


	private List<TransactionModel> transactionsOn(DateBuilder date,
																																			Map<DateBuilder, List<TransactionModel>> txnByDate) {


		// Days without transactions return null, which buildSeries treats as nothing to undo; a
		// found list is the map's own list, reordered in place on each call.
		List<TransactionModel> txns = txnByDate.get(date);
		if (txns != null) {
			reorderActions(txns);
			TransactionManager.sortList(txns);
		}
		return txns;
	}

	/**
	 * Keeps only the last split and the last corporate action of each
	 * symbol and moves them to the end of the list.
	 */
	private void reorderActions(List<TransactionModel> txns) {

		// The three collections are made only when the first split or corporate action appears, so
		// a day of plain trades leaves the list untouched.
		Map<String, TransactionModel> lastSplits = null;
		Map<String, TransactionModel> corporateActions = null;
		List<TransactionModel> splitsAndActions = null;
		for (TransactionModel t : txns) {
			if (t.getTransactionType() == TransactionType2.SPLIT ||
					t.getTransactionType() == TransactionType2.CORP_ACTION) {
				if (lastSplits == null) {
					lastSplits = new HashMap<String, TransactionModel>();
					corporateActions = new HashMap<String, TransactionModel>();
					splitsAndActions = new ArrayList<TransactionModel>();
				}

				if (t.getTransactionType() == TransactionType2.SPLIT) {
					// Later entries overwrite earlier ones per symbol, so with two splits of one
					// symbol on the same day only the second survives; all splits and actions are
					// removed and only the survivors are re-added.
					lastSplits.put(t.getSymbol(), t);
				}
				if (t.getTransactionType() == TransactionType2.CORP_ACTION) {
					corporateActions.put(t.getSymbol(), t);
				}
				splitsAndActions.add(t);
			}
		}

		if (splitsAndActions != null) {
			txns.removeAll(splitsAndActions);
			// Survivors go to the end, splits before corporate actions; HashMap iteration decides
			// the order among symbols.
			txns.addAll(lastSplits.values());
			txns.addAll(corporateActions.values());
		}
	}


	/**
	 * Grouping relies on DateBuilder equality between keys built from transaction times and the
	 * initDate values used for lookup.
	 */
	private Map<DateBuilder, List<TransactionModel>> groupByDate(List<TransactionModel> transactions,
																															Currency base) {
		Map<DateBuilder, List<TransactionModel>> result = new HashMap<DateBuilder, List<TransactionModel>>();
		for (TransactionModel t : transactions) {
			// get the date of the transaction
			Date pd = t.getTransactionDate();
			DateBuilder currday = new DateBuilder(pd.getTime());
			List<TransactionModel> daytx = result.get(currday);
			if (daytx == null) {
				daytx = new ArrayList<TransactionModel>();
				result.put(currday, daytx);
			}
			daytx.add(t);

			// make sure the quotes and currency conversions
			// of the symbol are loaded
			if (t.getSymbol() != null && !t.getSymbol().trim().equals("")) {
				ensureSymbol(t.getSymbol());
				// A conversion pair is requested only when the transaction currency differs from
				// the base currency.
				if (!t.getCurrency().equals(base)) {
					ensureConversion(t.getCurrency(), base);
				}
			}
		}

		return result;
	}

	/**
	 * All eight price fields, plain and adjusted, get the same amount, so the quote draws as a
	 * flat point.
	 */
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
	 * The key is marked as ensured even after a failed load, so a failure is logged once and not
	 * retried until reset.
	 */
	private void ensureSymbol(String id) {
		if (ensured.get(id) == null) {
			try {
				symbolLoader.ensure(id);
			} catch (HttpException ex) {
				LOG.warn("Can't ensure {}. {}", id, ex.getMessage());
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
				LOG.warn("Can't ensure {}. {}", key, ex.getMessage());
			}
			ensured.put(key, true);
		}
	}
}
