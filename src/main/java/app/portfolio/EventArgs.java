package app.portfolio;

/**
 * What a link handler is told: the link that was clicked.
 */
public class EventArgs
{
    private final Object source;

    public EventArgs(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
