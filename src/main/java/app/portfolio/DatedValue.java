package app.portfolio;

import java.util.Date;

/**
 * A value that carries a date.
 */
public interface DatedValue
{
    Date getDate();
}
