package app.portfolio;

import com.sme.base.DecimalFormatter;
import com.sme.base.Money;

/**
 * Formats amounts with grouping and two to four decimals.
 */
public class MoneyFormatter
{
    private final DecimalFormatter format = new DecimalFormatter("#,##0.00##");

    public String format(Money amount) {
        return amount == null ? "" : format.format(amount);
    }
}
