/*
 * Portfolio view contract: display name, title, hidden, expanded and read-only flags, a setter for
 * hidden, plus position values.
 */
package app.portfolio;

public interface PortfolioView
{
   String getDisplayName();

   String getTitle();
   boolean isHidden();

   boolean isExpanded();
   boolean isReadOnly();

   void setHidden(boolean hidden );

   PositionValues getValues();
}
