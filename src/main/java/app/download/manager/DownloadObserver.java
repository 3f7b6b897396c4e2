/*
 * Turns content changes under the downloads URI into per-download updates. It parses the download
 * id from the changed URI, looks it up through DownloadHelper, and passes the result to the
 * listener.
 */
package app.download.manager;

import android.content.ContentUris;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class DownloadObserver extends ContentObserver {

    public final DownloadHelper manager;
    public final DownloadHelper.DownloadListener2 listener;

    public DownloadObserver(DownloadHelper manager, Handler handler, DownloadHelper.DownloadListener2 listener) {
        super(handler);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // A change reported on the collection URI itself names no single download, so it is
        // skipped.
        if ("my_downloads".equals(uri.getLastPathSegment())) return;
        long downloadId = -1;
        try {
            downloadId = ContentUris.parseId(uri);
        } catch (Exception ignored) {
        }

        if (-1 != downloadId && listener != null) {
            // info is null when the download no longer exists, and it is passed on as null.
            DownloadInfo info = manager.queryInfo(downloadId);
            listener.onItemUpdated(downloadId, info);
        }
    }
}
