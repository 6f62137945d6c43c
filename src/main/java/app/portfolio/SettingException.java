package app.portfolio;

/**
 * Thrown when a required setting is not stored, or not of the asked type.
 */
public class SettingException extends Exception
{
    public SettingException(String key) {
        super("No setting: " + key);
    }
}
