package app.portfolio;

/**
 * A holdings row that can be redrawn on its own when its item changes.
 */
public interface Transaction extends SortableRow
{
}
