package app.portfolio;

/**
 * A preference's value.
 */
public interface PreferenceValue
{
    Object getValue();
}
