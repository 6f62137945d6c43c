package app.portfolio;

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
        private final com.google.gson.Gson gson;

        JsonFormat(boolean prettyPrint) {
            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder().serializeNulls()
                                                                                 .disableHtmlEscaping();
            if (prettyPrint) {
                builder.setPrettyPrinting();
            }
            gson = builder.create();
        }

        public String format(JsonMap map) {
            return gson.toJson(map.object.element);
        }
    }
}
