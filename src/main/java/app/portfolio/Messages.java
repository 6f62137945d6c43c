package app.portfolio;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, read from app/portfolio/messages.properties. A missing key shows as
 * !key!.
 */
public class Messages
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("app.portfolio.messages");

    public static String getString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    /** The text with {0}, {1}... replaced by the arguments. */
    public static String format(String key, String[] args) {
        return MessageFormat.format(getString(key), (Object[]) args);
    }

    public static String get(String key, String[] args) {
        return format(key, args);
    }

    public static List<String> getStrings(String[] keys) {
        List<String> result = new ArrayList<String>();
        for (String key : keys) {
            result.add(getString(key));
        }
        return result;
    }

    /** The label of an enum constant: the key is its class's simple name, a dot and its name. */
    public static String get(Enum<?> constant) {
        return getString(constant.getDeclaringClass().getSimpleName() + '.' + constant.name());
    }
}
