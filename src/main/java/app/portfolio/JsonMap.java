package app.portfolio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * A json object read and written as plain values: String, Boolean, Number, JsonMap for a nested
 * object, null for JSON null or a missing key. Shares its tree with the JsonObject it was made
 * from.
 */
public class JsonMap {
    final JsonObject object;

    public JsonMap(JsonObject object) {
        this.object = object;
    }

    /**
     * The nested object of that name, or null if there is none.
     */
    public JsonMap getChild(String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? new JsonMap(value.getAsJsonObject()) : null;
    }

    public Object get(String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        } else if (value.isJsonObject()) {
            return new JsonMap(value.getAsJsonObject());
        } else if (value.isJsonArray()) {
            return value;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            return primitive.getAsNumber();
        }
        return primitive.getAsString();
    }

    public void put(String key, Boolean value) {
        object.addProperty(key, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
