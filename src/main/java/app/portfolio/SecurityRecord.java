/*
 * Sortable row that also exposes a security's symbol and symbol name.
 */
package app.portfolio;

public interface SecurityRecord extends SortableRow
{
   String getSymbol();

   String getSymbolName();
}
