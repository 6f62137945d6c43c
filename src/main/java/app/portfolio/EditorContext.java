package app.portfolio;

/**
 * The viewer whose cells are edited.
 */
public interface EditorContext extends ColumnFilter
{
}
