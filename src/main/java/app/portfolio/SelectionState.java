package app.portfolio;

/**
 * What is selected in a report's table: no rows at all, none of them, one, or several.
 */
public enum SelectionState
{
    EMPTY, NONE, SELECTION, MULTIPLE
}
