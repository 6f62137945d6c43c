package app.portfolio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronize Watchlists, Portfolios, and Alerts to a datastore.
 */
public class Synchronizer {
    private static final Logger log = LoggerFactory.getLogger(Synchronizer.class);
    
    protected DatabaseStore dataStore;
    protected SyncJsonCodec codec            = new SyncJsonCodec();
    
    
    /**
     * Hands the same store to the codec, whose serializers read from it. Call this before sync or
     * serialize.
     */
    public void setDataStore(DatabaseStore ds) {
        dataStore = ds;
        codec.setDataStore(dataStore);
    }
    
    public SyncJsonCodec getCodec() { return codec; }
    
    /**
     * Sync the given json to the datastore. Any item in the datastore, which
     * isn't contained in the given json are deleted and the items from the json
     * are inserted into the datastore.
     */
    public void sync(String json) {
        // sync expects a root object holding "watchlists", "portfolios" and "alerts" arrays. A
        // missing key makes get return null and the call throws. The three steps run in this
        // order, so a failure in a later step leaves the earlier ones already applied.
        JsonObject rootObj = codec.parse(json);
        syncWatchlists(rootObj.get("watchlists").getAsJsonArray());
        syncPortfolios(rootObj.get("portfolios").getAsJsonArray());
        syncAlerts(rootObj.get("alerts").getAsJsonArray());
    }
    
    
    /**
     * Inserts or updates each alert by uuid, then deletes the stored alerts whose uuid wasn't in
     * the json. An empty array deletes every alert.
     */
    protected void syncAlerts(JsonArray all) {
        // Holds every uuid in the json, sync-ignored ones included, so those are never deleted
        // below.
        List<String> synced = new ArrayList<String>();
        
        for(JsonElement ele: all) {
            findOrCreate(Alert.class, dataStore.getAlertDao(), ele, synced);
        }
        
        // delete the alerts which weren't in the json.
        for(Alert alert: dataStore.getAlertDao().getAll()) {
            if (!synced.contains(alert.getUuid())) {
                dataStore.getAlertDao().deleteById(alert.getId());
            }
        }
    }

    /**
     * Insert or update the Watchlists from the given json. Also add the
     * WatchlistItems.
     */
    protected void syncWatchlists(JsonArray all) {
        // drop the items of every watchlist; they are inserted again from the json.
        for(Watchlist list: dataStore.getWatchlistDao().getAll()) {
            // Items are rebuilt from the json instead of matched one by one, so each stored list's
            // items are removed first.
            dataStore.getWatchlistItemDao().deleteByOwner(list.getId());
        }
        
        List<String> synced = new ArrayList<String>();
        
        // move through the list of items and find or create.
        for(JsonElement cursor: all) {
            // findOrCreate records the uuid and saves the list, so list.getId() below is the
            // stored id.
            Watchlist list = findOrCreate(Watchlist.class, dataStore.getWatchlistDao(), 
                                          cursor, synced);
            
            // skip the entries which couldn't be created or are sync-ignored.
            if (list == null) { continue; }
            
            // Add the watchlist items, if there are any.
            JsonObject listObj = cursor.getAsJsonObject();
            // The key is optional. The serializer leaves it out for sync-ignored watchlists.
            JsonElement items  = listObj.get("watchlist_items");
            if (items != null) {
                for(JsonElement item: items.getAsJsonArray()) {
                    JsonObject itemObj = item.getAsJsonObject();
                    // Always a new item. The old items were removed above, so save inserts.
                    WatchlistItem wlItem = codec.loadWatchlistItem(itemObj, new WatchlistItem());
                    // Links the item to the id in this store, never to an id carried in the json.
                    wlItem.setWatchlistId(list.getId());
                    // we have already deleted all of the items for this watchlist.
                    // we always insert.
                    dataStore.getWatchlistItemDao().save(wlItem);
                }
            }
        }
        
        // remove the watchlists which weren't in the json.
        for(Watchlist stockList: dataStore.getWatchlistDao().getAll()) {
            if (!synced.contains(stockList.getUuid())) {
                // beforeDelete runs before the row is removed.
                dataStore.getWatchlistDao().beforeDelete(stockList);
                dataStore.getWatchlistDao().deleteById(stockList.getId());
            }
        }
    }
    
    
    
    /**
     * Insert or update the PortfolioModels from the given json. Also add the
     * PortfolioItems.
     */
    protected void syncPortfolios(JsonArray all) {
        // Holdings and transactions of every stored portfolio are dropped and then rebuilt from
        // the json.
        for(PortfolioModel portfolio: dataStore.getAccountDao().getAll()) {
            dataStore.getPriceDao().deleteByOwner(portfolio.getId());
            dataStore.getPortfolioTransactionDao().deleteByFolderId(portfolio.getId());
        }
        
        List<String> synced = new ArrayList<String>();
        
        for(JsonElement cursor: all) {
            PortfolioModel portfolio = findOrCreate(PortfolioModel.class, 
                                                   dataStore.getAccountDao(), cursor,
                                                   synced);
            if (portfolio == null) { continue; }
            
            // insert the portfolio items, and then the transactions -
            // the items need to exist so the transactions can hook up the proper
            // ids.
            JsonObject portfolioObj = cursor.getAsJsonObject();
            // Holdings are saved before transactions so the portfolio_item_uuid lookups below can
            // find them.
            JsonElement items = portfolioObj.get("portfolio_items");
            if (items != null) {
                for(JsonElement item: items.getAsJsonArray()) {
                    JsonObject itemObj = item.getAsJsonObject();
                    Holding pItem = codec.loadPortfolioItem(itemObj, new Holding());
                    pItem.setPortfolioId(portfolio.getId());
                    dataStore.getPriceDao().save(pItem);
                }
            }
            
            // insert the transactions and link up the item ids.
            JsonElement transJson = portfolioObj.get("portfolio_transactions");
            
            if (transJson != null) {
                for(JsonElement trans: transJson.getAsJsonArray()) {
                    JsonObject transObj = trans.getAsJsonObject();
                    TransactionModel t = codec.loadTransaction(transObj,
                                                        dataStore.getSchema().createTransaction());
                    
                    t.setFolderId(portfolio.getId());
                    
                    // The serializer writes the holding's uuid because numeric ids differ between
                    // stores. If the value is absent, null or an unknown uuid, the holding id is
                    // left unset.
                    JsonElement itemUuidEle = transObj.get("portfolio_item_uuid");
                    if (itemUuidEle != null && !itemUuidEle.isJsonNull()) {
                        String itemUuid = itemUuidEle.getAsString();
                        Holding item = dataStore.getPriceDao().findByUuid(itemUuid);
                        
                        if (item != null) {
                            t.setPortfolioItemId(item.getId());
                        }
                    }
                    
                    dataStore.getPortfolioTransactionDao().save(t);
                }
                
                // now, lookup the ids of the parents, and update that number.
                for(JsonElement trans: portfolioObj.get("portfolio_transactions").getAsJsonArray()) {
                    JsonObject transObj = trans.getAsJsonObject();
                    
                    JsonElement uuidEle = transObj.get("portfolio_transaction_uuid");
                    if (uuidEle == null || uuidEle.isJsonNull()) { continue; }
                    
                    String parentUuid = uuidEle.getAsString();
                    
                    // Every transaction that carries a parent link must also have a "uuid".
                    String selfUuid = transObj.get("uuid").getAsString();
                    TransactionModel child = dataStore.getPortfolioTransactionDao().findByUuid(selfUuid);
                    TransactionModel parent = dataStore.getPortfolioTransactionDao().findByUuid(parentUuid);
                    
                    // If either side is missing, a warning is logged and the parent link stays
                    // unset.
                    if (child == null || parent == null) {
                        log.warn("One of {}({}) or {}({}) was null.", selfUuid, (child == null ? "null" : "ok"),
                                                                       parentUuid, (parent == null ? "null" : "ok"));
                    }
                    
                    if (child != null && parent != null) {
                        child.setPortfolioTransactionId(parent.getId());
                    }
                    
                    dataStore.getPortfolioTransactionDao().save(child);
                }
            }
        }
        
        // now that we have our portfolios in place, remove any that shouldn't be there.
        for(PortfolioModel portfolio: dataStore.getAccountDao().getAll()) {
            // Portfolios not named in the json are removed, with beforeDelete running first.
            if (!synced.contains(portfolio.getUuid())) {
                dataStore.getAccountDao().beforeDelete(portfolio);
                dataStore.getAccountDao().deleteById(portfolio.getId());
            }
        }
    }
    
    /**
     * Find the entity with the uuid of the given json element in the view, or create
     * a new one, load the json into it and save it. Returns null for sync-ignored
     * entities and entities which couldn't be created.
     */
    private <E extends Entity> E findOrCreate(Class<E> clazz, ItemView<E> view, JsonElement element,
                                              List<String> synced) {
        // The element must be a json object with a string "uuid".
        JsonObject obj = element.getAsJsonObject();
        String uuid    = obj.get("uuid").getAsString();
        
        
        // The uuid is recorded before the lookup, so sync-ignored and failed entries still count
        // as present and the caller's delete pass keeps them.
        synced.add(uuid);
        
        // find the appropriate link - does it exist?
        E entity = view.findByUuid(uuid);
        // A new entity is created only for an unknown uuid. An existing sync-ignored entity is
        // left untouched and the json is not loaded into it.
        if (entity == null) {
            // nope, doesn't exist.
            try {
                // newInstance needs an accessible no-arg constructor. On failure the entry is
                // skipped, but its uuid is already recorded.
                entity = clazz.newInstance();
            } catch(InstantiationException ie) {
                log.error("Could not instantiate. Ignoring.", ie);
                return null;
            } catch(IllegalAccessException iae) {
                log.error("Could not instantiate. Ignoring.", iae);
                return null;
            }
        } else if(entity.isSyncIgnored()) {
            log.info("Ignoring sync-ignored item, {}", entity.getUuid());
            return null;
        }
        
        // sync the uuid and root-object values.
        entity = codec.loadEntity(obj, clazz, entity);
        
        // Callers rely on getId() being valid once this save returns.
        view.save(entity);
        
        return entity;
    }
}
