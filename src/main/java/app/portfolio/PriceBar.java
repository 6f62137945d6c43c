package app.portfolio;

import com.sme.quotes.historical.Quote;

/**
 * One price bar of a chart.
 */
public interface PriceBar extends Quote
{
}
