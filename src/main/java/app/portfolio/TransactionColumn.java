package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of the holdings tables and of the transactions table, stored by name. The header
 * label of each is the message "column." + its name.
 */
public enum TransactionColumn
{
    SYMBOL,
    PORTFOLIO_NAME,
    LAST_TRADE,
    LAST_TRADE_RATED,
    BUY_PRICE,
    SHARES,
    SHARES_SIMPLE,
    CHANGE_VALUE,
    CHANGE_VALUE_RATED,
    BUY_VALUE,
    BUY_VALUE_RATED,
    TOTAL_VALUE,
    TOTAL_VALUE_NO_CASH,
    TOTAL_VALUE_RATED,
    TOTAL_CHANGE,
    TOTAL_CHANGE_PERCENT,
    TOTAL_CHANGE_RATED,
    TOTAL_CHANGE_PERCENT_RATED,
    TOTAL_CHANGE_MARKETVAL,
    TOTAL_CHANGE_PERCENT_MARKETVAL,
    CHANGE_YTD,
    CHANGE_YTD_RATED,
    CHANGE_PERCENT_YTD,
    EXCHANGE_RATE,
    EXCHANGE_RATE_INV,
    COST_BASIS,
    COST_BASIS_RATED,
    COST_BASIS_PER_SHARE,
    TOTAL_RETURN_VALUE,
    TOTAL_RETURN_VALUE_RATED,
    TOTAL_RETURN_PERCENT,
    TOTAL_RETURN_PERCENT_RATED,
    CAGR_RETURN,
    TWRR_RETURN,
    IRR_RETURN,
    PORTFOLIO_PRECENTAGE,
    PORTFOLIO_PRECENTAGE_NO_CASH,
    DAYS_HELD,
    WEEKDAYS_HELD,
    DIVIDEND_VALUE,
    INCOME_YTD,
    INCOME_1Y,
    INCOME_TOT,
    BUY_VALUE_YIELD,
    BENCHMARK_SYMBOL,
    BENCHMARK_INITIAL_SHARES,
    BENCHMARK_MARKET_VALUE,
    BENCHMARK_DAY_GAIN,
    BENCHMARK_DAY_GAIN_PERCENTAGE,
    BENCHMARK_TR,
    BENCHMARK_TR_PERCENTAGE,
    BENCHMARK_CAGR,
    BENCHMARK_IRR,
    BENCHMARK_TWRR,
    TRANS_SYMBOL,
    TRANS_NAME,
    TRANS_TYPE,
    TRANS_DATE,
    TRANS_SHARES,
    TRANS_SHARE_PRICE,
    TRANS_COSTS,
    TRANS_COSTS_RATED,
    TRANS_FEES,
    TRANS_AMOUNT,
    TRANS_TOTAL_AMOUNT,
    TRANS_TOTAL_AMOUNT_RATED,
    TRANS_RATE,
    TRANS_RATE_INV,
    TRANS_RATED_AMOUNT,
    TRANS_DIV_AMOUNT,
    TRANS_SHARES_AFFECTED,
    TRANS_DESCRIPTION,
    TRANS_CASH_AFFECTED,
    TRANS_CURRENCY,
    TRANS_COMMENT;

    /** The header label. */
    public String getLabel() {
        return Messages.get("column." + name());
    }

    /** The column of a stored name, or null when the name is unknown. */
    public static TransactionColumn fromName(String name) {
        for (TransactionColumn column : values()) {
            if (column.name().equals(name)) {
                return column;
            }
        }
        return null;
    }

    /** The columns a view of this type offers: the transactions' for TRANSACTIONS, else the holdings'. */
    public static List<TransactionColumn> forType(ReportType type) {
        List<TransactionColumn> list = new ArrayList<TransactionColumn>();
        for (TransactionColumn column : values()) {
            if (column.name().startsWith("TRANS_") == (type == ReportType.TRANSACTIONS)) {
                list.add(column);
            }
        }
        return list;
    }
}
