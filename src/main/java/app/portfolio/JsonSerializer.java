package app.portfolio;

import java.lang.reflect.Type;

/**
 * Turns an object of type T into json; registered on a GsonBuilder.
 */
public interface JsonSerializer<T> {
    JsonElement serialize(T src, Type type, JsonSerializationContext ctx);
}
