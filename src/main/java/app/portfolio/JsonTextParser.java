package app.portfolio;

import com.google.gson.JsonParser;

/**
 * Parses json text whose top level is an object.
 */
public class JsonTextParser {

    /**
     * Throws com.google.gson.JsonParseException for invalid json and IllegalStateException when
     * the top level isn't an object.
     */
    public JsonMap parse(String text) {
        return new JsonMap(JsonParser.parseString(text).getAsJsonObject());
    }
}
