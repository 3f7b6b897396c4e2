/*
 * Lists the events the web clients, tab manager and tab helpers report to the app, and the
 * questions they ask it about URLs.
 */
package app.web;

import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebCallbacks {

    boolean onJsAlert(String url, String message, JsResult result);
    boolean onJsConfirm(String url, String message, JsResult result);
    boolean onJsBeforeUnload(String url, String message, JsResult result);
    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onUrlChanged(String url);

    void onTitleChanged(String title);

    void onProgressChanged(int progress);

    /**
     * True blocks a resource request with an empty response. For a page's own URL, it turns that
     * blocking off until the next page.
     */
    boolean shouldInterceptUrl(String url);

    /**
     * True stops the WebView from loading the URL; TabManager.loadUrl also drops the load.
     */
    boolean shouldOverrideUrl(String url);

    /**
     * Where a long press on the page was, on the screen; the page info for it follows.
     */
    void onLongPress(int x, int y);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onPageFinished(WebView view, String url);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void onPageInfoReceived(String title, String url, String src);

    void onPageTitleChanged(String url, String title);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    /**
     * The index is the tab's position in the tab list, not its id.
     */
    void onTabAdded(int index);

    void onTabRemoved(int index);

    /**
     * Receives tab ids, from title changes and thumbnails, while onTabActivated receives positions
     * in the tab list.
     */
    void onTabSelected(int... ids);

    void onTabActivated(int... indexes);

}
