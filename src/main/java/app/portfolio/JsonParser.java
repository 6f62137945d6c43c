package app.portfolio;

/**
 * Parses json text into the app's json tree.
 */
public class JsonParser {

    /**
     * Throws com.google.gson.JsonParseException when the text isn't valid json.
     */
    public JsonElement parse(String json) {
        return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
    }
}
