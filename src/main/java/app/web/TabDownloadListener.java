/*
 * Passes a tab's download requests unchanged to the callbacks of its page handler. The callbacks
 * are read at each download, so a later change is seen, and nothing happens when none are set.
 */
package app.web;

import android.webkit.DownloadListener;

public class TabDownloadListener implements DownloadListener {

    public final WebTab tab;

    @SuppressWarnings("WeakerAccess")
    public TabDownloadListener(WebTab tab) {
        this.tab = tab;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebCallbacks callbacks = tab.pageHandler.callbacks;
        if (callbacks == null) return;
        callbacks.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }

}
