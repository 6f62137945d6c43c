package app.portfolio;

/**
 * A line between the actions of a menu.
 */
public class SeparatorItem
{
}
