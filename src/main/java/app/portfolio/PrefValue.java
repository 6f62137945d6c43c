package app.portfolio;

/**
 * A preference's value as read, which the defaults may replace.
 */
public class PrefValue implements PreferenceValue
{
    private Object value;

    PrefValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
