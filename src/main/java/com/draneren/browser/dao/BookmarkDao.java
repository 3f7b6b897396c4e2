/*
 * greenDAO data access object that maps HistoryEntry objects to rows of the BOOKMARK table.
 * Properties gives each column's index, type, entity field and name for query building, and
 * createTable and dropTable manage the table. bindValues writes an entity into a statement in
 * column order, and the readEntity methods read a cursor back in that same order. Column positions
 * in the CREATE statement, the Property indexes and the bind and read indexes must stay in step.
 */
package com.draneren.browser.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

import app.model.HistoryEntry;

/**
 * DAO for table "BOOKMARK": bookmarks, stored as HistoryEntry rows.
 */
public class BookmarkDao extends AbstractDao<HistoryEntry, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity HistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key over the _id column; only this Property is marked true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * The ORDINAL column is read into the entity field visitCount.
         */
        public final static Property Ordinal = new Property(3, int.class, "visitCount", false, "ORDINAL");
        public final static Property ParentId = new Property(4, Long.class, "parentId", false, "PARENT_ID");
        public final static Property CreateAt = new Property(5, Date.class, "createdDate", false, "CREATE_AT");
        public final static Property UpdateAt = new Property(6, Date.class, "modifiedDate", false, "UPDATE_AT");
        /**
         * Stored as an INTEGER, 1 or 0.
         */
        public final static Property Pin = new Property(7, boolean.class, "pinned", false, "PIN");
        /**
         * The PIN_ORDINAL column is read into the entity field sortOrder.
         */
        public final static Property PinOrdinal = new Property(8, int.class, "sortOrder", false, "PIN_ORDINAL");
        /**
         * The PIN_AT column is read into the entity field lastVisited.
         */
        public final static Property PinAt = new Property(9, Date.class, "lastVisited", false, "PIN_AT");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }

    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the table's rowid, and primitive fields get NOT NULL while
        // nullable ones do not.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"TITLE\" TEXT," + // 2: title
                "\"ORDINAL\" INTEGER NOT NULL ," + // 3: visitCount
                "\"PARENT_ID\" INTEGER," + // 4: parentId
                "\"CREATE_AT\" INTEGER," + // 5: createdDate
                "\"UPDATE_AT\" INTEGER," + // 6: modifiedDate
                "\"PIN\" INTEGER NOT NULL ," + // 7: pinned
                "\"PIN_ORDINAL\" INTEGER NOT NULL ," + // 8: sortOrder
                "\"PIN_AT\" INTEGER," + // 9: lastVisited
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntry entity) {
        // Statements can be reused, so old bindings are cleared and a null field leaves its column
        // NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            // Bind indexes are 1-based, one above each Property index.
            stmt.bindLong(1, entity.id);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.title != null) {
            stmt.bindString(3, entity.title);
        }
        // Primitive fields are always bound, as their columns are NOT NULL.
        stmt.bindLong(4, entity.visitCount);
        if (entity.parentId != null) {
            stmt.bindLong(5, entity.parentId);
        }
        if (entity.createdDate != null) {
            // Dates are stored as milliseconds since the epoch.
            stmt.bindLong(6, entity.createdDate.getTime());
        }
        if (entity.modifiedDate != null) {
            stmt.bindLong(7, entity.modifiedDate.getTime());
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(8, entity.pinned ? 1L : 0L);
        stmt.bindLong(9, entity.sortOrder);
        if (entity.lastVisited != null) {
            stmt.bindLong(10, entity.lastVisited.getTime());
        }
        stmt.bindLong(11, entity.type);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntry entity) {
        // Wraps the platform statement so both overloads go through one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so one cursor can hold
        // several entities' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEntry readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, with NULL read back as null for object
        // fields.
        return new HistoryEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.getInt(offset + 3), // visitCount
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parentId
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // createdDate
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // modifiedDate
                cursor.getShort(offset + 7) != 0, // pinned
                cursor.getInt(offset + 8), // sortOrder
                cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // lastVisited
                cursor.getInt(offset + 10) // type
        );
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEntry entity, int offset) {
        // Overwrites every field of an existing entity from the row, for refreshing in place.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.visitCount = cursor.getInt(offset + 3);
        entity.parentId = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.createdDate = cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5));
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6));
        // Any non-zero value reads as true.
        entity.pinned = cursor.getShort(offset + 7) != 0;
        entity.sortOrder = cursor.getInt(offset + 8);
        entity.lastVisited = cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9));
        entity.type = cursor.getInt(offset + 10);
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEntry entity, long rowId) {
        // rowId is the new _id, since _id is the rowid alias, and it is written into the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(HistoryEntry entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(HistoryEntry entity) {
        // A null id means the entity has no row yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity's fields can be written, as updateKeyAfterInsert and the in-place readEntity
        // do.
        return true;
    }

}
