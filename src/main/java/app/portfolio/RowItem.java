package app.portfolio;

/**
 * A row that stands for one item (a holding or a group of lots).
 */
public interface RowItem extends Row
{
}
