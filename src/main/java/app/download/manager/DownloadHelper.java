/*
 * Queues downloads with the system DownloadManager, keeps the queued ids as a comma-separated
 * string in private preferences, and reads a download's row back into a DownloadInfo. getInstance
 * hands out one shared instance. enqueue builds and queues the request and records its id.
 * registerObserver attaches a DownloadObserver, which uses queryInfo to report changed downloads
 * to a listener.
 */
package app.download.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;

public class DownloadHelper {

    /**
     * This is volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile DownloadHelper instance;
    public DownloadManager downloadManager;
    public String destinationDirectory;
    public SharedPreferences prefs;

    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    public ContentObserver observer;

    public DownloadHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("downloads", Context.MODE_PRIVATE);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        destinationDirectory = Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * Returns the system's download id, or -1 when the URL or title is empty or queuing fails. The
     * title also serves as the file name inside the public Downloads folder.
     */
    public long enqueue(String url, String title, boolean addToKnown) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return -1;
        }
        DownloadManager.Request request = null;
        // If the URL cannot become a request, request stays null. Any exception from the enqueue
        // call below then leaves the id at -1.
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception ignored) {
        }
        if (request != null) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            request.setTitle(title);
            request.setDescription(url);

            // The cookies the WebView holds for this URL are sent with the request, so downloads
            // that depend on the page's session can be fetched.
            String cookies = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookies);
            request.setDestinationInExternalPublicDir(destinationDirectory, title);
            request.setVisibleInDownloadsUi(true);
        }
        long downloadId = -1;
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (Exception ignored) {
        }

        // New ids go in front. With "5,3" stored and new id 7, the list becomes "7,5,3". With
        // nothing stored, it is just "7".
        if (downloadId != -1 && addToKnown) {
            String storedIds = getSavedIds();
            StringBuilder builder = new StringBuilder();
            builder.append(downloadId);
            if (!storedIds.isEmpty()) {
                builder.append(",");
                builder.append(storedIds);
            }
            saveIds(builder.toString());
        }
        return downloadId;
    }

    /**
     * Queues the URI again under the file name taken from its path. Only after that succeeds is
     * the old download entry removed by its id.
     */
    public long enqueue(DownloadInfo info) {
        long id = enqueue(info.uri, info.getFileName(), true);
        if (id != -1) {
            remove(info.id);
        }
        return id;
    }

    public void registerObserver(Context context, DownloadListener2 listener) {
        try {
            // new Handler() binds to the calling thread's looper, so change callbacks arrive on
            // that thread.
            observer = new DownloadObserver(this, new Handler(), listener);
            context.getApplicationContext().getContentResolver()
                    .registerContentObserver(DOWNLOADS_URI, true, observer);
        } catch (Exception ignored) {
        }
    }

    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null)
                    instance = new DownloadHelper(context);
            }
        }
        return instance;
    }

    public final DownloadInfo parseCursor(Cursor cursor) {
        long downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        String filePath;
        // Above Android M, the local URI column is parsed into a path, which is null if the
        // download has no local file yet. Older versions read the local filename column directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            filePath = localUri != null ? Uri.parse(localUri).getPath() : null;
        } else {
            filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        }
        long downloadedSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        return new DownloadInfo(downloadId, status, downloadedSize, totalSize, filePath, uri);
    }

    public final String getSavedIds() {
        return prefs.getString("taks", "");
    }

    public void remove(long id) {
        try {
            downloadManager.remove(id);
        } catch (Exception ignored) {
        }
    }

    public void saveIds(String ids) {
        prefs.edit().putString("taks", ids).apply();
    }

    /**
     * Returns null when the query yields no cursor or no row for the id. The cursor is closed once
     * it has been read.
     */
    public DownloadInfo queryInfo(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        DownloadInfo info = null;
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) return info;
        if (cursor.moveToFirst()) {
            info = parseCursor(cursor);
        }
        cursor.close();
        return info;
    }

    public interface DownloadListener2 {
        void onItemUpdated(long reference, DownloadInfo item);
    }
}
