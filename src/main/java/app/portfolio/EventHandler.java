package app.portfolio;

/**
 * Handles a click on a link.
 */
public abstract class EventHandler
{
    public void linkActivated(EventArgs e) {
        handle(e);
    }

    public void handle(EventArgs e) {
    }
}
