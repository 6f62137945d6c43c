package app.portfolio;

/**
 * Parses json text whose top level is an object.
 */
public class JsonTextParser {

    /**
     * Throws com.google.gson.JsonParseException for invalid json and IllegalStateException when
     * the top level isn't an object.
     */
    public JsonObject parse(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
