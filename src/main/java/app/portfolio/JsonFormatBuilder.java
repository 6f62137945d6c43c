package app.portfolio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds a formatter that writes a JsonMap as json text.
 */
public class JsonFormatBuilder {
    private boolean prettyPrint;

    public JsonFormatBuilder prettyPrint() {
        prettyPrint = true;
        return this;
    }

    public JsonFormat build() {
        return new JsonFormat(prettyPrint);
    }

    public static class JsonFormat {
        private final Gson gson;

        JsonFormat(boolean prettyPrint) {
            // serializeNulls keeps keys whose value is JSON null in the output, where Gson would
            // otherwise drop them.
            GsonBuilder builder = new GsonBuilder().serializeNulls().disableHtmlEscaping();
            if (prettyPrint) {
                builder.setPrettyPrinting();
            }
            gson = builder.create();
        }

        public String format(JsonMap map) {
            return gson.toJson(map.object);
        }
    }
}
