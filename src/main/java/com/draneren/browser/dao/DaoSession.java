/*
 * Builds one DAO per table from the master's configuration map and ties each DAO to an entity
 * class, so callers can fetch a DAO by getter or by entity type. Each config is cloned before its
 * identity scope is set. That gives every session its own cache and leaves the shared master map
 * unchanged.
 */
package com.draneren.browser.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import app.model.FavoriteEntry;
import app.model.HistoryEntry;
import app.model.VisitedSiteEntry;

/**
 * Holds one DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final BookmarkDao bookmarkDao;
    private final HistoryDao historyDao;
    private final ScriptDao scriptDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master never registered, and the clone call then
        // throws NullPointerException.
        DaoConfig bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);
        DaoConfig historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        DaoConfig scriptDaoConfig = daoConfigMap.get(ScriptDao.class).clone();
        scriptDaoConfig.initIdentityScope(type);

        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        scriptDao = new ScriptDao(scriptDaoConfig, this);

        // Generic session calls that take an entity pick their DAO through these entity-class
        // keys, so each pairing decides which table such calls reach.
        registerDao(HistoryEntry.class, bookmarkDao);
        registerDao(VisitedSiteEntry.class, historyDao);
        registerDao(FavoriteEntry.class, scriptDao);
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public ScriptDao getScriptDao() {
        return scriptDao;
    }

}
