package app.portfolio;

/**
 * A stored column set or preference as read: the names (String[]), widths (Integer[]) or the
 * single value; null when nothing is stored.
 */
public class ColumnSetting
{
    private final Object values;

    public ColumnSetting(Object values) {
        this.values = values;
    }

    public Object getValues() {
        return values;
    }
}
