/*
 * Maps each TransactionColumn constant to the column class that renders it for portfolio holdings,
 * passing itself and the constant to each new column. Constants without a case go to
 * ColumnFactoryBase.createColumn. The provider given at construction is kept on the factory, where
 * the IRR, TWRR and income columns read it when they call TaskRunner.prefetch for a value the
 * holding does not yet have. Each matched constant yields a new column object per call.
 */
package app.portfolio;

public class ColumnFactory extends ColumnFactoryBase {
  /**
   * Package-visible and not final; the prefetching columns read it as factory.provider at each
   * getValue call, so replacing it changes the provider used by every column this factory built.
   */
  ColumnProvider provider;

  public ColumnFactory(final ColumnProvider provider) {
    this.provider = provider;
  }

  @Override
  public Column createColumn(final TransactionColumn column) {
    switch (column) {
      case PORTFOLIO_NAME:
        return new PortfolioNameColumn(this, column);
      case BUY_PRICE:
        return new BuyPriceColumn(this, column);
      case LAST_TRADE_RATED:
        return new LastTradeRatedColumn(this, column);
      case SHARES:
        return new SharesColumn(this, column);
      case SHARES_SIMPLE:
        // SHARES_SIMPLE is served by ItemQuantityValue, while SHARES uses SharesColumn, which
        // shows the signed quantity.
        return new ItemQuantityValue(this, column);
      case CHANGE_VALUE:
        return new ChangeValueColumn(this, column);
      case BUY_VALUE:
        return new BuyValueColumn(this, column);
      case BUY_VALUE_RATED:
        return new BuyValueRatedColumn(this, column);
      case TOTAL_VALUE:
        return new TotalValueColumn(this, column);
      case TOTAL_VALUE_NO_CASH:
        return new TotalValueNoCashColumn(this, column);
      case TOTAL_CHANGE:
        return new TotalChangeColumn(this, column);
      case TOTAL_CHANGE_PERCENT:
        return new TotalChangePercentColumn(this, column);
      case TOTAL_CHANGE_MARKETVAL:
        return new TotalChangeMarketValColumn(this, column);
      case TOTAL_CHANGE_PERCENT_MARKETVAL:
        return new TotalChangePercentMarketValColumn(this, column);
      case CHANGE_YTD:
        return new ChangeYtdColumn(this, column);
      case CHANGE_YTD_RATED:
        return new ChangeYtdRatedColumn(this, column);
      case CHANGE_PERCENT_YTD:
        return new ChangePercentYtdColumn(this, column);
      case EXCHANGE_RATE:
        return new ExchangeRateColumn(this, column);
      case EXCHANGE_RATE_INV:
        return new ExchangeRateInvColumn(this, column);
      case TOTAL_VALUE_RATED:
        return new TotalValueRatedColumn(this, column);
      case TOTAL_CHANGE_RATED:
        return new TotalChangeRatedColumn(this, column);
      case TOTAL_CHANGE_PERCENT_RATED:
        return new TotalChangePercentRatedColumn(this, column);
      case CHANGE_VALUE_RATED:
        return new ChangeValueRatedColumn(this, column);
      case COST_BASIS:
        return new CostBasisColumn(this, column);
      case COST_BASIS_RATED:
        return new CostBasisRatedColumn(this, column);
      case COST_BASIS_PER_SHARE:
        return new CostBasisPerShareColumn(this, column);
      case TOTAL_RETURN_VALUE:
        return new TotalReturnValueColumn(this, column);
      case TOTAL_RETURN_VALUE_RATED:
        return new TotalReturnValueRatedColumn(this, column);
      case TOTAL_RETURN_PERCENT:
        return new TotalReturnPercentColumn(this, column);
      case TOTAL_RETURN_PERCENT_RATED:
        return new TotalReturnPercentRatedColumn(this, column);
      case CAGR_RETURN:
        return new CagrReturnColumn(this, column);
      case TWRR_RETURN:
        return new TwrrReturnColumn(this, column);
      case IRR_RETURN:
        return new IrrReturnColumn(this, column);
      case PORTFOLIO_PRECENTAGE:
        return new PortfolioPercentageColumn(this, column);
      case PORTFOLIO_PRECENTAGE_NO_CASH:
        return new PortfolioPercentageNoCashColumn(this, column);
      case DAYS_HELD:
        return new DaysHeldColumn(this, column);
      case WEEKDAYS_HELD:
        return new WeekdaysHeldColumn(this, column);
      case DIVIDEND_VALUE:
        return new DividendValueColumn(this, column);
      case INCOME_YTD:
        return new IncomeYtdColumn(this, column);
      case INCOME_1Y:
        return new Income1yColumn(this, column);
      case INCOME_TOT:
        return new IncomeTotColumn(this, column);
      case BUY_VALUE_YIELD:
        return new BuyValueYieldColumn(this, column);
      case BENCHMARK_SYMBOL:
        return new BenchmarkSymbolColumn(this, column);
      case BENCHMARK_INITIAL_SHARES:
        return new BenchmarkInitialSharesColumn(this, column);
      case BENCHMARK_MARKET_VALUE:
        return new BenchmarkMarketValueColumn(this, column);
      case BENCHMARK_DAY_GAIN:
        return new BenchmarkDayGainColumn(this, column);
      case BENCHMARK_DAY_GAIN_PERCENTAGE:
        return new BenchmarkDayGainPercentageColumn(this, column);
      case BENCHMARK_TR:
        return new BenchmarkTrColumn(this, column);
      case BENCHMARK_TR_PERCENTAGE:
        return new BenchmarkTrPercentageColumn(this, column);
      case BENCHMARK_CAGR:
        return new BenchmarkCagrColumn(this, column);
      case BENCHMARK_IRR:
        // BENCHMARK_IRR and BENCHMARK_TWRR are served by LazyValueLoader and LazyTextLoader rather
        // than by benchmark column classes like the cases above.
        return new LazyValueLoader(this, column);
      case BENCHMARK_TWRR:
        return new LazyTextLoader(this, column);
    }
    // Reached only for constants with no case above; what they get is decided by the base factory.
    return super.createColumn(column);
  }
}
