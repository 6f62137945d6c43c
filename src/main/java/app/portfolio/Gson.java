package app.portfolio;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Writes objects to json through the registered serializers only; nothing is reflected.
 */
public class Gson {
    private static final JsonSerializationContext CONTEXT = new JsonSerializationContext() { };

    private final Map<Type, JsonSerializer<?>> serializers;
    private final boolean serializeNulls;

    Gson(Map<Type, JsonSerializer<?>> serializers, boolean serializeNulls) {
        this.serializers = serializers;
        this.serializeNulls = serializeNulls;
    }

    /**
     * A collection becomes an array of its elements, each through the serializer registered for
     * its class or nearest superclass; any other object goes through its own serializer.
     */
    public JsonElement toJsonTree(Object src, Type type) {
        if (src instanceof Iterable) {
            Type elementType = null;
            if (type instanceof ParameterizedType) {
                elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) src) {
                array.add(toJsonTree(item, elementType));
            }
            return array;
        }
        if (src == null) {
            return new JsonElement(null);
        }
        return serialize(src, type == null ? src.getClass() : type);
    }

    @SuppressWarnings("unchecked")
    private JsonElement serialize(Object src, Type type) {
        for (Class<?> c = src.getClass(); c != null; c = c.getSuperclass()) {
            JsonSerializer<Object> serializer = (JsonSerializer<Object>) serializers.get(c);
            if (serializer != null) {
                return serializer.serialize(src, type, CONTEXT);
            }
        }
        throw new IllegalArgumentException("No serializer registered for " + src.getClass());
    }

    public String toJson(JsonElement json) {
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder().disableHtmlEscaping();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create().toJson(json.element);
    }
}
