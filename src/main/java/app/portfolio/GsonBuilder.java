package app.portfolio;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the serializers and options of a Gson.
 */
public class GsonBuilder {
    private final Map<Type, JsonSerializer<?>> serializers = new HashMap<Type, JsonSerializer<?>>();
    private boolean serializeNulls;

    /**
     * Serialize nulls: members holding JSON null are written out instead of dropped.
     */
    public GsonBuilder a() {
        serializeNulls = true;
        return this;
    }

    public GsonBuilder registerTypeAdapter(Type type, JsonSerializer<?> serializer) {
        serializers.put(type, serializer);
        return this;
    }

    public Gson create() {
        return new Gson(new HashMap<Type, JsonSerializer<?>>(serializers), serializeNulls);
    }
}
