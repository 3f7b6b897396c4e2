/*
 * Maps VisitedSiteEntry objects to rows of the HISTORY table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity into an insert or update statement.
 * The readEntity and readKey methods turn cursor rows back into entities. The Properties ordinals,
 * the CREATE TABLE column list, the bind slots and the cursor indexes must all stay in the same
 * order.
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

import app.model.VisitedSiteEntry;

/**
 * DAO for table "HISTORY": visited pages, stored as VisitedSiteEntry rows.
 */
public class HistoryDao extends AbstractDao<VisitedSiteEntry, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity VisitedSiteEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * The Java field is visitedDate while the column is UPDATE_AT; the date is stored as epoch
         * milliseconds in an INTEGER.
         */
        public final static Property UpdateAt = new Property(3, Date.class, "visitedDate", false, "UPDATE_AT");
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"TITLE\" TEXT," + // 2: title
                "\"UPDATE_AT\" INTEGER);"); // 3: visitedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitedSiteEntry entity) {
        // Bindings are cleared first so that a null field, skipped below, binds SQL NULL rather
        // than a value left over from an earlier use of the statement.
        stmt.clearBindings();
        if (entity.id != null) {
            // Bind slots are one-based, one above the Properties ordinal: id, ordinal 0, goes to
            // slot 1.
            stmt.bindLong(1, entity.id);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.title != null) {
            stmt.bindString(3, entity.title);
        }
        if (entity.visitedDate != null) {
            // A Date 1000 ms after the epoch is stored as the integer 1000, and readEntity
            // rebuilds it as new Date(1000).
            stmt.bindLong(4, entity.visitedDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitedSiteEntry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 0, column 0
        // holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VisitedSiteEntry readEntity(Cursor cursor, int offset) {
        return new VisitedSiteEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // visitedDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, VisitedSiteEntry entity, int offset) {
        // Refills an existing entity in place; id is assigned directly while the other fields go
        // through setters.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisitedDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(VisitedSiteEntry entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete of the
        // same object finds its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(VisitedSiteEntry entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(VisitedSiteEntry entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed entities back to their rows.
        return true;
    }

}
