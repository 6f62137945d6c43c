package app.portfolio;

import com.google.gson.JsonElement;

import com.sme.base.Currency;
import com.sme.base.Money;

import java.time.Instant;
import java.util.Date;

/**
 * Converts field values to and from their json form. Dates are written as ISO-8601 instants
 * (UTC), Money as its plain decimal, Currency by name. A missing key or JSON null reads as null.
 */
public final class Converter {

    private Converter() {
    }

    public static String format(Date date) {
        return date == null ? null : date.toInstant().toString();
    }

    public static String format(Money money) {
        return money == null ? null : money.toString();
    }

    public static String parseString(JsonElement json) {
        return isNull(json) ? null : json.getAsString();
    }

    public static Date parseDate(JsonElement json) {
        return isNull(json) ? null : Date.from(Instant.parse(json.getAsString().trim()));
    }

    /**
     * A share quantity, rounded to the share scale.
     */
    public static Money parseQuantity(JsonElement json) {
        return isNull(json) ? null : Money.parse(json.getAsString()).toShares();
    }

    public static Money parseMoney(JsonElement json) {
        return isNull(json) ? null : Money.parse(json.getAsString());
    }

    public static Currency parseCurrency(JsonElement json) {
        return isNull(json) ? null : Currency.valueOf(json.getAsString().trim());
    }

    public static Boolean parseBoolean(JsonElement json) {
        return isNull(json) ? null : toBoolean(json.getAsString(), null);
    }

    /**
     * A Boolean, or the text "true"/"false" in any case; anything else gives the default.
     */
    public static Boolean toBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        return defaultValue;
    }

    private static boolean isNull(JsonElement json) {
        return json == null || json.isJsonNull();
    }
}
