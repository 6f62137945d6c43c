package app.portfolio;

/**
 * A range as the report panels choose it; its interval is the panels' DateInterval.
 */
public interface ReportRange extends RangeType
{
    @Override
    DateInterval getInterval();
}
