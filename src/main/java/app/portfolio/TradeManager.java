/*
 * Creates the portfolio's two return calculators on first request and reuses them after that;
 * recalculate resets whichever already exist, so their next results are computed afresh.
 */
package app.portfolio;

/**
 * Keeps a portfolio's whole-portfolio return calculators (its own and its benchmark's) and clears
 * them when the portfolio changes.
 */
public class TradeManager implements TradeManagerView
{
    private final PortfolioModel portfolio;
    private HoldingReturnCalculator returns;
    private HoldingBenchmarkCalculator benchmark;

    public TradeManager(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    public HoldingReturnCalculator getReturnCalculator() {
        // The first call builds the calculator against the portfolio given at construction, and
        // later calls return that same instance.
        if (returns == null) {
            returns = new HoldingReturnCalculator(portfolio);
        }
        return returns;
    }

    public HoldingBenchmarkCalculator getBenchmarkCalculator() {
        if (benchmark == null) {
            benchmark = new HoldingBenchmarkCalculator(portfolio);
        }
        return benchmark;
    }

    @Override
    public void recalculate() {
        // A calculator not yet made is skipped, since its getter will build a fresh one anyway.
        if (returns != null) {
            returns.reset();
        }
        if (benchmark != null) {
            benchmark.reset();
        }
    }
}
