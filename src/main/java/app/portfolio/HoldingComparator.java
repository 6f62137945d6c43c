package app.portfolio;

import java.util.Comparator;

/**
 * Orders a portfolio's rows by their stored position, then by symbol.
 */
public class HoldingComparator implements Comparator<Holding>
{
    private final PortfolioModel portfolio;

    public HoldingComparator(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    @Override
    public int compare(Holding a, Holding b) {
        int byOrder = Integer.compare(a.getOrder(), b.getOrder());
        return byOrder != 0 ? byOrder : StringUtil.compare(a.getSymbol(), b.getSymbol());
    }
}
