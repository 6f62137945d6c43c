/*
 * Row contract giving subtotal and hidden flags, a row type, and ordering against another row.
 */
package app.portfolio;

public interface SortableRow
{
   boolean isSubtotal();
   boolean isHidden();

   RowType getRowType();

   int compareTo( SortableRow row );
}
