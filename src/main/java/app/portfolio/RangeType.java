package app.portfolio;

/**
 * A named span of time that a report can cover.
 */
public interface RangeType
{
    String name();

    String getLabel();

    DateRange getInterval();
}
