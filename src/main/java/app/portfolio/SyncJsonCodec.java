package app.portfolio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.List;

/**
 * Codec used to encode the datastore to json and decode from json back to a datastore.
 */
public class SyncJsonCodec {
    /**
     * The TypeTokens keep the element type, so Gson uses the serializers registered below for each
     * list entry.
     */
    private static final Type watchlistListType  = new WatchlistListType().getType();
    private static final Type portfolioListType = new PortfolioListType().getType();
    private static final Type alertListType     = new AlertListType().getType();
    
    protected DatabaseStore dataStore;
    
    private Gson gson;
    
    public SyncJsonCodec() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        
        // attach a few serializers.
        builder.registerTypeAdapter(Watchlist.class, new WatchlistSerializer(this));
        builder.registerTypeAdapter(PortfolioModel.class, new PortfolioSerializer(this));
        builder.registerTypeAdapter(Alert.class, new AlertSerializer(this));
        
        setGson(builder.create());
    }
    
    public void setDataStore(DatabaseStore store) {
        dataStore = store;
    }
    
    /**
     * A replacement Gson drops the serializers registered in the constructor unless it registers
     * them too.
     */
    public void setGson(Gson gson) {
        this.gson = gson;
    }
    
    public Gson getGson() { return gson; }
    
    /**
     * Build the json snapshot representation of the current state of the DataStore.
     * 
     * Use this json to sync to a remote source or to create a backup of the
     * current data set. The output can be parsed and loaded into a datastore
     * through the Synchronizer.
     */
    protected JsonObject buildSnapshot() {
        // serialize the watchlists, portfolios and alerts into one root object.
        List<Watchlist> watchlists  = dataStore.getWatchlistDao().listAll();
        List<PortfolioModel> portfolios = dataStore.getAccountDao().listAll();
        List<Alert> alerts          = dataStore.getAlertDao().listAll();
        
        JsonObject obj = new JsonObject();
        
        // These root keys are the ones Synchronizer.sync reads back.
        obj.add("watchlists", getGson().toJsonTree(watchlists, watchlistListType));
        obj.add("portfolios", getGson().toJsonTree(portfolios, portfolioListType));
        obj.add("alerts", getGson().toJsonTree(alerts, alertListType));
        
        return obj;
    }
    
    /**
     * Build a snapshot of the current state of the DataStore. The result is
     * returned as a json string, which can be saved or synced to a remote
     * source.
     */
    public String serialize() {
        JsonObject obj = buildSnapshot();
        
        return getGson().toJson(obj);
    }
    
    /**
     * Parse the given json to a JsonObject. It will merely extract the parent JsonObject
     * and return it.
     */
    public JsonObject parse(String json) {
        // Throws if the text isn't valid json or its top level isn't an object.
        return new JsonParser().parse(json).getAsJsonObject();
    }
    
    /**
     * This is a helper method. Based on the class of the given entity, one of
     * the following methods will be called to actually execute the load.
     * 
     * @see #loadAlert
     * @see #loadTransaction
     * @see #loadPortfolio
     * @see #loadPortfolioItem
     * @see #loadWatchlist
     * @see #loadWatchlistItem
     * 
     */
    @SuppressWarnings("unchecked")
    protected <E extends Entity> E loadEntity(JsonObject obj, Class<E> clazz, E entity) {
        // Dispatch is on the exact class, so subclasses fall through and null is returned.
        if (clazz == Alert.class) {
            return (E) loadAlert(obj, (Alert) entity);
        } else if (clazz == Watchlist.class) {
            return (E) loadWatchlist(obj, (Watchlist) entity);
        } else if (clazz == WatchlistItem.class) {
            return (E) loadWatchlistItem(obj, (WatchlistItem) entity);
        } else if (clazz == PortfolioModel.class) {
            return (E) loadPortfolio(obj, (PortfolioModel) entity);
        } else if (clazz == Holding.class) {
            return (E) loadPortfolioItem(obj, (Holding) entity);
        } else if (clazz == TransactionModel.class) {
            return (E) loadTransaction(obj, (TransactionModel) entity);
        } else {
            return null;
        }
    }
    
    /**
     * Load the given json obj into the given watchlist.
     */
    public Watchlist loadWatchlist(JsonObject obj, Watchlist watchlist) {
        // A ParseException is wrapped in JsonLoadException. During a sync this stops the run, and
        // rows saved so far remain.
        try {
            watchlist.loadJson(obj);
            return watchlist;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading Watchlist from JSON.", e);
        }
    }
    
    /**
     * Load the given json obj into the given watchlist item.
     */
    public WatchlistItem loadWatchlistItem(JsonObject obj, WatchlistItem item) {
        try {
            item.loadJson(obj);
            return item;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading WatchlistItem from JSON.", e);
        }
    }
    
    /**
     * Load the given json obj into the given portfolio.
     */
    public PortfolioModel loadPortfolio(JsonObject obj, PortfolioModel portfolio) {
        try {
            portfolio.loadJson(obj);
            return portfolio;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading Portfolio from JSON.", e);
        }
    }
    
    /**
     * Load the given json obj into the given item.
     */
    public Holding loadPortfolioItem(JsonObject obj, Holding item) {
        try {
            item.loadJson(obj);
            return item;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading PortfolioItem from JSON.", e);
        }
    }
    
    /**
     * Load the given json obj into the given transaction.
     */
    public TransactionModel loadTransaction(JsonObject obj, TransactionModel transaction) {
        try {
            transaction.loadJson(obj);
            return transaction;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading Transaction from JSON.", e);
        }
    }
    
    /**
     * Load the given json obj into the given alert.
     */
    public Alert loadAlert(JsonObject obj, Alert alert) {
        try {
            alert.loadJson(obj);
            return alert;
        } catch(ParseException e) {
            throw new JsonLoadException("Problem loading Alert from JSON.", e);
        }
    }
}
