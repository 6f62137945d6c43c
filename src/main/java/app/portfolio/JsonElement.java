package app.portfolio;

/**
 * A json value. Thin wrapper over the Gson tree; JsonObject and JsonArray are its object and
 * array forms.
 */
public class JsonElement {
    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element == null ? com.google.gson.JsonNull.INSTANCE : element;
    }

    /**
     * Wraps a Gson element in the matching app class.
     */
    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element != null && element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        } else if (element != null && element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    public JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + element);
    }

    public JsonArray getAsJsonArray() {
        if (this instanceof JsonArray) {
            return (JsonArray) this;
        }
        throw new IllegalStateException("Not a JSON Array: " + element);
    }

    public String getAsString() {
        return element.getAsString();
    }

    public boolean isJsonNull() {
        return element.isJsonNull();
    }

    /**
     * The value as a string, or null for JSON null.
     */
    public String asString() {
        return element.isJsonNull() ? null : element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
