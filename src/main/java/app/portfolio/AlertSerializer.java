package app.portfolio;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes the alerts to JSON.
 * 
 * This is a rather simple serializer; it merely returns the json of the alert.
 *
 */
class AlertSerializer implements JsonSerializer<Alert> 
{
    final SyncJsonCodec codec;

    AlertSerializer(SyncJsonCodec codec) {
        this.codec = codec;
    }
    
    @Override
    public JsonElement serialize(Alert src, Type type, JsonSerializationContext ctx) {
        // Alerts carry no child rows, so the alert's own json is the whole entry.
        return src.toJson();
    }
}
