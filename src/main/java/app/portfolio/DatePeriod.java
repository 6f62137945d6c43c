package app.portfolio;

/**
 * The preset ranges under the name the transactions export uses.
 */
public interface DatePeriod
{
    PresetRange ALL = PresetRange.ALL;
}
