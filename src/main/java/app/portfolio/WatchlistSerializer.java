package app.portfolio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serialize the watchlists in a datastore. This will include the watchlist
 * items associated with the watchlist.
 */
class WatchlistSerializer implements JsonSerializer<Watchlist> 
{
    final SyncJsonCodec codec;

    WatchlistSerializer(SyncJsonCodec codec) {
        this.codec = codec;
    }
    
    /**
     * This is a very-low level serialization. Create the json object for the
     * given instance of Watchlist. Additionally, it will contain all of the
     * associated watchlist items.
     */
    @Override
    public JsonElement serialize(Watchlist src, Type type, JsonSerializationContext ctx) {
        JsonObject obj = src.toJson();
        
        // if the watchlist is flagged as sync-ignored, then don't load the
        // watchlist items at all.
        JsonArray items = new JsonArray();
        // A sync-ignored watchlist omits "watchlist_items" entirely rather than writing an empty
        // array. The synchronizer treats a missing key as no items.
        if (!src.isSyncIgnored()){
            for(WatchlistItem item: codec.dataStore.getWatchlistItemDao().findActiveByOwner(src.getId())) {
                items.add(item.toJson());
            }
            
            obj.add("watchlist_items", items);
        }
        
        return obj;
    }
}
