package app.portfolio;

import java.util.EventObject;

/**
 * A group's body was shown or hidden; the source is the group.
 */
public class ToggleEvent extends EventObject
{
    public ToggleEvent(Object source) {
        super(source);
    }
}
