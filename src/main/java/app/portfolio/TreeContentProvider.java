package app.portfolio;

/**
 * The rows of a tree: the roots, each row's children, and a row's value.
 */
public interface TreeContentProvider
{
    void dispose();
    void handleEvent(TreeEvent event, Object parent, Object obj);
    Object[] getRoots(Object parent);
    Object[] getChildren(Object element);
    Object getValue(Object element);
    boolean hasChildren(Object element);
}
