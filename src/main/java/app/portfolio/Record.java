package app.portfolio;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

/**
 * Base of the stored model objects: id, uuid, position and sync state, the store they are kept
 * in, and saving through their DAO.
 */
public abstract class Record implements Entity
{
    protected long id = -1L;
    protected String uuid;
    protected int position;
    protected boolean displayable = true;
    protected DatabaseStore dbutil;
    protected boolean syncIgnore;
    protected Date syncUpdatedAt;
    protected Date syncDeletedAt;
    protected Date syncPositionUpdatedAt;
    protected boolean dirty;

    /** The DAO that stores this record. */
    public abstract ItemView getItemView();

    public abstract Record duplicate();

    @Override public long getId() { return id; }
    @Override public void setId(long id) { this.id = id; }
    @Override public String getUuid() { return uuid; }
    @Override public void setUuid(String uuid) { this.uuid = uuid; }
    @Override public int getOrder() { return position; }
    @Override public void setOrder(int order) { this.position = order; }
    public void setSequenceNumber(int order) { setOrder(order); }
    @Override public Date getUpdatedAt() { return syncUpdatedAt; }
    @Override public void setUpdatedAt(Date date) { syncUpdatedAt = date; }
    @Override public Date getDeletedAt() { return syncDeletedAt; }
    @Override public void setDeletedAt(Date date) { syncDeletedAt = date; }
    @Override public Date getPositionUpdatedAt() { return syncPositionUpdatedAt; }
    @Override public void setPositionUpdatedAt(Date date) { syncPositionUpdatedAt = date; }
    @Override public boolean isSyncIgnored() { return syncIgnore; }
    @Override public void setSyncIgnored(boolean ignored) { syncIgnore = ignored; }
    public DatabaseStore getStore() { return dbutil; }
    public void setStore(DatabaseStore store) { dbutil = store; }

    /** Rows of a table: a record is a plain row unless a subclass says otherwise. */
    public boolean isHidden() { return !displayable; }
    public boolean isSubtotal() { return false; }
    public RowType getRowType() { return RowType.STANDARD; }

    /** Saved and not deleted. */
    public boolean exists() {
        return id > 0 && syncDeletedAt == null;
    }

    /** Saves the record through its DAO when it belongs to a store. */
    public void flush() {
        if (dbutil != null) {
            getItemView().save(this);
            markClean();
        }
    }

    public void save() {
        flush();
    }

    public void sync() {
        flush();
    }

    public void markModified() {
        dirty = true;
        syncUpdatedAt = new Date();
    }

    /** Marks the record deleted; a stored one is deleted in its table too. */
    public void markDeleted() {
        syncDeletedAt = new Date();
        if (dbutil != null && id > 0) {
            getItemView().delete(this);
        }
    }

    @Override
    public void markClean() {
        dirty = false;
    }

    public JsonObject toMap() {
        JsonObject map = new JsonObject();
        map.addProperty("uuid", uuid);
        map.addProperty("pos", String.valueOf(position));
        return map;
    }

    public void fromMap(JsonObject json) {
        uuid = Converter.parseString(json.get("uuid"));
        String pos = Converter.parseString(json.get("pos"));
        if (pos != null) {
            position = Integer.parseInt(pos);
        }
    }

    @Override
    public JsonObject toJson() {
        return toMap();
    }

    @Override
    public void loadJson(JsonObject json) throws ParseException {
        fromMap(json);
    }

    /** Copies the record's identity, position, sync state and store into another record. */
    public Entity copy(Entity e) {
        Record r = (Record) e;
        r.copyStateFrom(this);
        r.id = id;
        return r;
    }

    /** Copies the uuid, position, sync state and store, not the id. */
    public void copyStateFrom(Record other) {
        uuid = other.uuid;
        position = other.position;
        displayable = other.displayable;
        dbutil = other.dbutil;
        syncIgnore = other.syncIgnore;
        syncUpdatedAt = other.syncUpdatedAt;
        syncDeletedAt = other.syncDeletedAt;
        syncPositionUpdatedAt = other.syncPositionUpdatedAt;
    }

    public String toLogString() {
        return getClass().getSimpleName() + "[id=" + id + ", uuid=" + uuid + "]";
    }

    /** Records are equal when they are the same stored row; unsaved ones only to themselves. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Record) || (id <= 0 && uuid == null)) {
            return false;
        }
        Record other = (Record) obj;
        return id == other.id && Objects.equals(uuid, other.uuid);
    }

    @Override
    public int hashCode() {
        return (id <= 0 && uuid == null) ? System.identityHashCode(this) : Objects.hash(id, uuid);
    }
}
