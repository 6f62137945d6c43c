package app.portfolio;

/**
 * Acts on a view it is given.
 */
public interface ViewAware
{
    void setView(SortableView<?> view);
}
