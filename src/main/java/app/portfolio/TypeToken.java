package app.portfolio;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: a subclass names the type as its type argument.
 */
public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType
                 && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == TypeToken.class)) {
            c = c.getSuperclass();
        }
        type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
