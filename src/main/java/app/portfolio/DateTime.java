package app.portfolio;

import java.util.Date;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class DateTime implements DatedValue
{
    protected long millis;

    public DateTime(long millis) {
        this.millis = millis;
    }

    @Override
    public Date getDate() {
        return new Date(millis);
    }
}
