/*
 * Maps FavoriteEntry objects to rows of the SCRIPT table, each holding a script's code, name, site
 * patterns, enabled flag and two timestamps. The static methods create and drop the table.
 * bindValues writes an entity into an insert or update statement, and the readEntity and readKey
 * methods rebuild entities from cursor rows. The Properties ordinals, the CREATE TABLE columns,
 * the bind slots and the cursor indexes must all stay in the same order.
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

import app.model.FavoriteEntry;

/**
 * DAO for table "SCRIPT": user scripts, stored as FavoriteEntry rows (code, name, site patterns
 * and the enabled flag).
 */
public class ScriptDao extends AbstractDao<FavoriteEntry, Long> {

    public static final String TABLENAME = "SCRIPT";

    /**
     * Properties of entity FavoriteEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column names differ from field names: JS holds code, TITLE holds name, URLS holds
         * patterns and PIN holds enabled.
         */
        public final static Property Js = new Property(1, String.class, "code", false, "JS");
        public final static Property Title = new Property(2, String.class, "name", false, "TITLE");
        public final static Property Urls = new Property(3, String.class, "patterns", false, "URLS");
        /**
         * enabled is a primitive boolean, so it has no null state; that is why its column is
         * declared NOT NULL.
         */
        public final static Property Pin = new Property(4, boolean.class, "enabled", false, "PIN");
        public final static Property CreateAt = new Property(5, Date.class, "createdDate", false, "CREATE_AT");
        public final static Property UpdateAt = new Property(6, Date.class, "modifiedDate", false, "UPDATE_AT");
    }

    public ScriptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PIN is the only NOT NULL column, which matches enabled being the only field bound on
        // every write.
        db.execSQL("CREATE TABLE " + constraint + "\"SCRIPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JS\" TEXT," + // 1: code
                "\"TITLE\" TEXT," + // 2: name
                "\"URLS\" TEXT," + // 3: patterns
                "\"PIN\" INTEGER NOT NULL ," + // 4: enabled
                "\"CREATE_AT\" INTEGER," + // 5: createdDate
                "\"UPDATE_AT\" INTEGER);"); // 6: modifiedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCRIPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteEntry entity) {
        // Clearing the bindings means every null field skipped below is written as SQL NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.code != null) {
            stmt.bindString(2, entity.code);
        }
        if (entity.name != null) {
            stmt.bindString(3, entity.name);
        }
        if (entity.patterns != null) {
            stmt.bindString(4, entity.patterns);
        }
        // Bound on every write, as 1 for true and 0 for false, so the NOT NULL constraint on PIN
        // holds for every insert.
        stmt.bindLong(5, entity.enabled ? 1L : 0L);
        if (entity.createdDate != null) {
            // A createdDate of new Date(5000) is stored as 5000 in CREATE_AT, and the same
            // millisecond encoding applies to UPDATE_AT.
            stmt.bindLong(6, entity.createdDate.getTime());
        }
        if (entity.modifiedDate != null) {
            stmt.bindLong(7, entity.modifiedDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteEntry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteEntry readEntity(Cursor cursor, int offset) {
        // Any nonzero PIN reads back as enabled, so a stored 1 gives true and 0 gives false. Both
        // dates are rebuilt as new Date objects from the stored milliseconds.
        return new FavoriteEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patterns
                cursor.getShort(offset + 4) != 0, // enabled
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // createdDate
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // modifiedDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteEntry entity, int offset) {
        // id and the two dates are assigned as fields directly, while code, name, patterns and
        // enabled go through setters.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPatterns(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same nonzero test as the constructor path, so both readEntity variants agree on
        // enabled.
        entity.setEnabled(cursor.getShort(offset + 4) != 0);
        entity.createdDate = cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5));
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteEntry entity, long rowId) {
        // Stores the row id SQLite assigned, so hasKey and getKey now report a key for this
        // object.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(FavoriteEntry entity) {
        // Returns null both for a null entity and for one whose id is still unset.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(FavoriteEntry entity) {
        // Expects a non-null entity; one whose id is still null, as before its first insert,
        // reports false.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to write changed entities back.
        return true;
    }

}
