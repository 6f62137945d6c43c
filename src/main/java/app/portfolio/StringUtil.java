package app.portfolio;

import java.text.Format;
import java.util.List;

/**
 * Null-safe text helpers.
 */
public class StringUtil
{
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Orders texts with null first. */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    /** Orders texts ignoring case, with null first. */
    public static int compareText(String a, String b) {
        if (a == null || b == null) {
            return compare(a, b);
        }
        return a.compareToIgnoreCase(b);
    }

    /** The first max characters of the text (null stays null), e.g. to keep a login out of logs. */
    public static String limit(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }

    public static String padLeft(String text, int width) {
        return String.format("%" + width + "s", text);
    }

    public static String padRight(String text, int width) {
        return String.format("%-" + width + "s", text);
    }

    /** The items, each through the format, separated by ", ". */
    public static String join(List<?> items, Format format) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(format.format(item));
        }
        return sb.toString();
    }
}
