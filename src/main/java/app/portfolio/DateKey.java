package app.portfolio;

import java.util.Date;

/**
 * A date as a map key: equal for the same calendar day.
 */
public class DateKey
{
    private final DateBuilder day;

    public DateKey(Date date) {
        day = new DateBuilder(date.getTime());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateKey && ((DateKey) obj).day.equals(day);
    }

    @Override
    public int hashCode() {
        return day.hashCode();
    }
}
