package app.portfolio;

/**
 * A span of time from start to end.
 */
public class DateRange
{
    private final DateTime2 start;
    private final DateTime2 end;

    public DateRange(DateTime2 start, DateTime2 end) {
        this.start = start;
        this.end = end;
    }

    public DateTime2 getStart() {
        return start;
    }

    public DateTime2 getEnd() {
        return end;
    }
}
