package app.portfolio;

/**
 * A preference stored under a key, with a default.
 */
public interface PreferenceType
{
    PreferenceKey getKey();

    Object getDefault();
}
