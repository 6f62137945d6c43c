package app.portfolio;

/**
 * Told when a group's body is shown or hidden by a click on its title.
 */
public abstract class ToggleListener
{
    public abstract void toggled(ToggleEvent e);
}
