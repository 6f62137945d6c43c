package app.portfolio;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Date;

/**
 * A stored row: its id, sync identity (uuid), position and sync state, and its JSON form.
 */
public interface Entity
{
    long getId();
    void setId(long id);
    String getUuid();
    void setUuid(String uuid);
    /** The position (pos column). */
    int getOrder();
    void setOrder(int order);
    Date getUpdatedAt();
    void setUpdatedAt(Date date);
    Date getDeletedAt();
    void setDeletedAt(Date date);
    Date getPositionUpdatedAt();
    void setPositionUpdatedAt(Date date);
    boolean isSyncIgnored();
    void setSyncIgnored(boolean ignored);
    JsonObject toJson();
    void loadJson(JsonObject json) throws ParseException;
    /** Marks the entity as matching its stored row. */
    void markClean();
}
