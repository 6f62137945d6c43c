package app.portfolio;

import java.util.Calendar;

/**
 * The ranges a report offers: ALL, and spans back from today. Each ends at the end of today and
 * starts at the start of its first day.
 */
public enum PresetRange implements ReportRange
{
    ALL(Calendar.YEAR, 0), ONE_WEEK(Calendar.DATE, 7), ONE_MONTH(Calendar.MONTH, 1),
    THREE_MONTHS(Calendar.MONTH, 3), SIX_MONTHS(Calendar.MONTH, 6), YEAR_TO_DATE(Calendar.DAY_OF_YEAR, 0),
    ONE_YEAR(Calendar.YEAR, 1), THREE_YEARS(Calendar.YEAR, 3), FIVE_YEARS(Calendar.YEAR, 5);

    private final int field;
    private final int amount;

    PresetRange(int field, int amount) {
        this.field = field;
        this.amount = amount;
    }

    @Override
    public String getLabel() {
        return Messages.get(this);
    }

    /** ALL starts at the epoch; callers that know the first transaction use its day instead. */
    @Override
    public DateInterval getInterval() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(this == ALL ? 0 : new DateTime2().startOfDay().getMillis());
        if (this == YEAR_TO_DATE) {
            start.set(field, 1);
        } else {
            start.add(field, -amount);
        }
        return new DateInterval(new DateTime2(start.getTimeInMillis()), new DateTime2().endOfDay());
    }
}
