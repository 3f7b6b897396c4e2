/*
 * Builds the database layer for three tables. The static helpers create or drop the bookmark,
 * history and script tables together. An instance wraps an Android SQLiteDatabase, registers the
 * three DAO classes, and hands out DaoSession objects that share its database and DAO
 * configuration map.
 */
package com.draneren.browser.dao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BookmarkDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        ScriptDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookmarkDao.dropTable(db, ifExists);
        HistoryDao.dropTable(db, ifExists);
        ScriptDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Each DAO class must be registered before newSession is called, because DaoSession looks
        // up every class in daoConfigMap.
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(ScriptDao.class);
    }

    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so entities loaded through one session are
        // cached by key for that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
