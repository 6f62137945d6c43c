package app.portfolio;

import java.util.List;

/**
 * A model of holdings that a view shows.
 */
public interface DataModel
{
    String getName();
    List<? extends SortableRow> getPositionList();
    void recalculate();
}
