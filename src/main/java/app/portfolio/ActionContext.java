package app.portfolio;

/**
 * The showing of a menu that actions are built for.
 */
public class ActionContext
{
}
