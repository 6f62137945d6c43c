/*
 * Sortable row that also holds a typed list of child rows and reports whether it can expand.
 */
package app.portfolio;

import java.util.List;

public interface ItemContainer<H extends SortableRow> extends SortableRow
{
   List<H> getItems();

   boolean isExpandable();
}
