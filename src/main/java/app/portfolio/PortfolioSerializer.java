package app.portfolio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serialize the portfolio models in a datastore. Unless the portfolio is
 * sync-ignored, this includes its portfolio items and transactions.
 * 
 * @see SyncJsonCodec
 */
class PortfolioSerializer implements JsonSerializer<PortfolioModel> 
{
    final SyncJsonCodec codec;

    PortfolioSerializer(SyncJsonCodec codec) {
        this.codec = codec;
    }
    
    /**
     * Create the json object for the given instance of PortfolioModel, with
     * its portfolio items and transactions unless it is sync-ignored.
     */
    @Override
    public JsonElement serialize(PortfolioModel src, Type type, JsonSerializationContext ctx) {
        JsonObject portfolioObj = src.toJson();
        
        
        // A sync-ignored portfolio is written without either array, so the synchronizer treats
        // both keys as optional.
        if (!src.isSyncIgnored()) {
            // add the portfolio items.
            JsonArray items = new JsonArray();
            // Holdings are written before transactions, matching the order in which the
            // synchronizer inserts them.
            for(Holding item: codec.dataStore.getPriceDao().findActiveByOwner(src.getId())) {
                items.add(item.toJson());
            }
            portfolioObj.add("portfolio_items", items);
            
            // add the portfolio transactions.
            JsonArray transactions = new JsonArray();
            for(TransactionModel trans: codec.dataStore.getPortfolioTransactionDao().findByFolderId(src.getId())) {
                JsonObject obj = trans.toJson();
                
                // grab the foreign-key if it exists and replace it with the uuid
                // of the Holding.
                if (trans.getPortfolioItemId() != -1) {
                    Holding item = codec.dataStore.getPriceDao().findById(trans.getPortfolioItemId());
                    // If the id no longer matches a holding, the link is simply not written.
                    if (item != null) {
                        obj.addProperty("portfolio_item_uuid", item.getUuid());
                    }
                }
                
                // grab the parent uuid of the transactions, if they are linked.
                if (trans.getPortfolioTransactionId() != -1) {
                    TransactionModel parent = codec.dataStore.getPortfolioTransactionDao()
                                                      .findById(trans.getPortfolioTransactionId());
                    if (parent != null) {
                        obj.addProperty("portfolio_transaction_uuid", parent.getUuid());
                    }
                }
                
                transactions.add(obj);
            }
            portfolioObj.add("portfolio_transactions", transactions);
        }
        
        return portfolioObj;
    }
}
