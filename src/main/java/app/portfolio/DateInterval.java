package app.portfolio;

/**
 * A DateRange under the name the report panels use.
 */
public class DateInterval extends DateRange
{
    public DateInterval(DateTime2 start, DateTime2 end) {
        super(start, end);
    }
}
