package app.portfolio;

/**
 * What switches a panel's tables on and off and holds their selection.
 */
public interface ViewController
{
}
