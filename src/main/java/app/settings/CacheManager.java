/*
 * Holds one app-wide CacheManager that reaches the history table through the DaoSession from
 * BrowserApp. getInstance builds it on first use, and clear then removes every row through that
 * DAO.
 */
package app.settings;

import android.content.Context;

import com.draneren.browser.BrowserApp;
import com.draneren.browser.dao.HistoryDao;

/**
 * Singleton over the history DAO. Visited pages are stored as VisitedSiteEntry rows.
 */
public class CacheManager {
    /**
     * volatile makes a fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    public static volatile CacheManager instance;
    public HistoryDao historyDao;

    public CacheManager(Context context) {
        // The DAO comes from the app's single DaoSession, so it shares that session's database and
        // cache.
        historyDao = BrowserApp.getInstance(context).getDaoSession().getHistoryDao();
    }

    public static CacheManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // theirs.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every visited page.
     */
    public void clear() {
        // Deletes all rows of the DAO's table in one call.
        historyDao.deleteAll();
    }
}
