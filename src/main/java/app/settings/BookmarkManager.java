/*
 * Lazily created singleton over the DAO session's bookmark DAO, which stores HistoryEntry rows. It
 * can seed four pinned default bookmarks and can re-stamp an entry's created date before saving
 * it. The context given on the first getInstance call fixes which app instance supplies the DAO.
 */
package app.settings;

import android.content.Context;

import app.model.HistoryEntry;

import com.draneren.browser.BrowserApp;
import com.draneren.browser.dao.BookmarkDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkManager {
    public static volatile BookmarkManager instance;
    public BookmarkDao bookmarkDao;

    /**
     * Add Some Default Bookmark
     */
    public void insertDefaults() {
        List<HistoryEntry> items = new ArrayList<>();
        String[] urls = {
                "https://www.baidu.com/",
                "https://www.weibo.cn/",
                "https://www.ithome.com/",
                "https://www.thepaper.cn/"};
        String[] titles = {"百度一下","微博","IT之家","澎湃新闻"};
        // urls and titles are parallel arrays. The count comes from urls, so titles must be at
        // least as long or the loop throws.
        int count = urls.length;
        for (int i = 0; i < count; i++) {
            HistoryEntry item = new HistoryEntry();
            item.title = titles[i];
            item.url = urls[i];
            item.pinned = true;
            items.add(item);
        }
        // All defaults are written in one transaction, so they are stored together or not at all.
        bookmarkDao.insertInTx(items);
    }

    /**
     * Set the entry's date to now and save it
     *
     * @param item to update
     */
    public void updateCreatedDate(HistoryEntry item) {
        item.createdDate = new Date();
        // update writes the existing row, so the entry must already have been inserted.
        bookmarkDao.update(item);
    }

    public BookmarkManager(Context context) {
        bookmarkDao = BrowserApp.getInstance(context).getDaoSession().getBookmarkDao();
    }


    /**
     * Get or create instance
     *
     * @return instance
     */
    public static BookmarkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BookmarkManager.class) {
                if (instance == null) {
                    instance = new BookmarkManager(context);
                }
            }
        }

        return instance;
    }
}
