/*
 * Captures the moment of construction once; getDate returns that same Date.
 */
package app.portfolio;

import java.util.Date;

/**
 * Now.
 */
public class CurrentDate
{
    private final Date date = new Date();

    public Date getDate() {
        return date;
    }
}
