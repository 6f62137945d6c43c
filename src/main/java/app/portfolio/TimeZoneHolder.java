package app.portfolio;

import java.util.TimeZone;

/**
 * A time zone handed to the date formatters.
 */
public class TimeZoneHolder
{
    private final TimeZone zone;

    public TimeZoneHolder(TimeZone zone) {
        this.zone = zone;
    }

    public TimeZone getZone() {
        return zone;
    }
}
