package app.portfolio;

/**
 * A json object of named members.
 */
public class JsonObject extends JsonElement {

    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    private com.google.gson.JsonObject object() {
        return (com.google.gson.JsonObject) element;
    }

    /**
     * The member of that name, or null if there is none.
     */
    public JsonElement get(String key) {
        com.google.gson.JsonElement value = object().get(key);
        return value == null ? null : wrap(value);
    }

    public void add(String key, JsonElement value) {
        object().add(key, value == null ? null : value.element);
    }

    public void addProperty(String key, String value) {
        object().addProperty(key, value);
    }

    /**
     * Adds a String, Boolean, Number, JsonMap or JsonElement; null is stored as JSON null.
     */
    public void put(String key, Object value) {
        if (value == null) {
            object().add(key, com.google.gson.JsonNull.INSTANCE);
        } else if (value instanceof JsonMap) {
            add(key, ((JsonMap) value).object);
        } else if (value instanceof JsonElement) {
            add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            object().addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            object().addProperty(key, (Number) value);
        } else {
            object().addProperty(key, value.toString());
        }
    }

    /**
     * This object as a JsonMap over the same tree.
     */
    public JsonMap toJsonMap() {
        return new JsonMap(this);
    }
}
