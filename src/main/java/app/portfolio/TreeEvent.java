package app.portfolio;

/**
 * What happened in a tree: a row added, removed or changed.
 */
public enum TreeEvent
{
    ADDED, REMOVED, CHANGED
}
