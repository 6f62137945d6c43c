/*
 * Resettable holder of a position's cost and market value as Money amounts.
 */
package app.portfolio;

import com.sme.base.Money;

public interface PositionValues
{
   void reset();

   Money getCost();

   Money getMarketValue();
}
