package app.portfolio;

import java.util.Iterator;

/**
 * A json array.
 */
public class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    private com.google.gson.JsonArray array() {
        return (com.google.gson.JsonArray) element;
    }

    public void add(JsonElement value) {
        array().add(value == null ? null : value.element);
    }

    @Override
    public Iterator<JsonElement> iterator() {
        final Iterator<com.google.gson.JsonElement> it = array().iterator();
        return new Iterator<JsonElement>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public JsonElement next() {
                return wrap(it.next());
            }
        };
    }
}
