/*
 * Adapts WebView events to a page handler's WebCallbacks through a WebViewClient and a
 * WebChromeClient that share this controller's state. Each event first checks whether callbacks
 * are set, and without them the WebView's default behaviour runs. Navigation goes through
 * shouldBlock, which lets the callbacks cancel a URL and rejects invalid URLs. A resource request
 * the callbacks intercept gets an empty response, unless the page's own URL was intercepted. The
 * pageLoaded flag, cleared when a page starts, makes onPageFinished fire once per page, from
 * whichever client sees it first.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BaseWebController {

    /**
     * The handler whose callbacks field may be null; every event checks it through
     * isCallbackMissing before calling it.
     */
    public PageEventHandler callbacks;

    public BaseWebController(PageEventHandler callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Set once onPageFinished has gone out for the current page, so the second source stays quiet;
     * onPageStarted clears it.
     */
    public boolean pageLoaded = false;
    /**
     * Cleared at each page start.
     */
    public List<HistoryItem> visitedUrls = new ArrayList<>();
    public ViewEventClient webViewClient = new ViewEventClient();
    public ChromeEventClient chromeClient = new ChromeEventClient();

    /**
     * True when the handler holds no WebCallbacks, which sends every event to the WebView's
     * default handling.
     */
    public static boolean isCallbackMissing(BaseWebController controller) {
        return controller.callbacks.callbacks == null;
    }

    /**
     * TabWebController overrides this with its tab's id; the chrome client passes it to
     * onTabSelected after each title.
     */
    public int getTabId() {
        throw null;
    }

    /**
     * Called by the chrome client when progress reaches 100; TabWebController schedules a
     * thumbnail here.
     */
    public void onLoadFinished() {
        throw null;
    }

    private class ViewEventClient extends WebViewClient {

        /**
         * False while the page's own URL is one the callbacks intercept, so that page's resources
         * load unblocked; it is recomputed at each navigation and page start.
         */
        public boolean interceptEnabled = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // From Android N on, this request variant handles navigation; the String variant below
            // only defers to the default there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                String url = request.getUrl().toString();
                // Interception is reevaluated for the new URL before deciding whether to cancel
                // it.
                if (!isCallbackMissing(BaseWebController.this))
                    interceptEnabled = !callbacks.callbacks.shouldInterceptUrl(url);
                if (shouldBlock(view, url)) return true;
                else return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Below N this String variant does the same work: it recomputes interception, then
            // asks shouldBlock.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return super.shouldOverrideUrlLoading(view, url);
            boolean blockRequest = !isCallbackMissing(BaseWebController.this)
                    && callbacks.callbacks.shouldInterceptUrl(url);
            if (!isCallbackMissing(BaseWebController.this))
                interceptEnabled = !blockRequest;
            // Returning true cancels the load in the WebView.
            return shouldBlock(view, url) || super.shouldOverrideUrlLoading(view, url);
        }

        public final boolean shouldBlock(WebView view, String url) {
            // A WebView opened for a new window is tagged "n" until its first navigation
            if (view.getTag() != null && "n".equals(view.getTag())) {
                view.setTag(null);
            }
            // Blocks when the callbacks claim the URL or URLUtil rejects it, so an invalid URL is
            // blocked even with no callbacks set.
            return !isCallbackMissing(BaseWebController.this) && callbacks.callbacks.shouldOverrideUrl(url)
                    || !URLUtil.isValidUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Without callbacks nothing here runs, so pageLoaded and interceptEnabled keep their
            // previous values.
            if (isCallbackMissing(BaseWebController.this)) return;
            visitedUrls.clear();
            interceptEnabled = !callbacks.callbacks.shouldInterceptUrl(url);
            // Only a visible WebView reports URL changes, so background tabs don't change the
            // shown address.
            if (view.isShown()) callbacks.callbacks.onUrlChanged(url);
            pageLoaded = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isCallbackMissing(BaseWebController.this)) return;
            // Skipped when onProgressChanged has already reported this page.
            if (!pageLoaded) {
                pageLoaded = true;
                callbacks.callbacks.onPageFinished(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // On Lollipop and later this request variant decides; older versions use the String
            // variant below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && !isCallbackMissing(BaseWebController.this)) {
                String url = request.getUrl().toString();
                boolean shouldBlock = callbacks.callbacks.shouldInterceptUrl(url);
                // If the page URL itself was intercepted, interceptEnabled is false and even
                // intercepted requests on that page load normally; otherwise they get the empty
                // response.
                if (!interceptEnabled || !shouldBlock)
                    return super.shouldInterceptRequest(view, request);
                return WebDefaults.emptyResponse;
            } else return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || isCallbackMissing(BaseWebController.this))
                return super.shouldInterceptRequest(view, url);
            if (!interceptEnabled || !callbacks.callbacks.shouldInterceptUrl(url))
                return super.shouldInterceptRequest(view, url);
            return WebDefaults.emptyResponse;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With callbacks set, they alone decide through the handler whether to proceed or
            // cancel.
            if (isCallbackMissing(BaseWebController.this))
                super.onReceivedSslError(view, handler, error);
            else callbacks.callbacks.onReceivedSslError(handler, error);
        }
    }

    private class ChromeEventClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // This runs before the callback check, so a thumbnail is scheduled even without
            // callbacks.
            if (newProgress >= 100) onLoadFinished();
            if (isCallbackMissing(BaseWebController.this)) return;
            if (view.isShown())
                callbacks.callbacks.onProgressChanged(newProgress);
            // Reports the page as finished early once progress passes 30. At 45, for example,
            // onPageFinished fires and the WebViewClient's own onPageFinished is then skipped; a
            // jump straight to 100 leaves it to the WebViewClient.
            if (newProgress > 30 && newProgress < 100 && !pageLoaded) {
                pageLoaded = true;
                callbacks.callbacks.onPageFinished(view, view.getUrl());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (isCallbackMissing(BaseWebController.this)) return;
            // Visible tabs also refresh the URL and title, while onTabSelected with this tab's id
            // goes out for every tab.
            if (view.isShown()) {
                callbacks.callbacks.onUrlChanged(view.getUrl());
                callbacks.callbacks.onTitleChanged(title);
                callbacks.callbacks.onPageTitleChanged(view.getUrl(), title);
            }
            callbacks.callbacks.onTabSelected(getTabId());
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (isCallbackMissing(BaseWebController.this))
                return super.onJsAlert(view, url, message, result);
            else
                return callbacks.callbacks.onJsAlert(url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (!isCallbackMissing(BaseWebController.this))
                return callbacks.callbacks.onJsConfirm(url, message, result);
            else return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (!isCallbackMissing(BaseWebController.this))
                return callbacks.callbacks.onJsPrompt(url, message, defaultValue, result);
            else return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (!isCallbackMissing(BaseWebController.this))
                return callbacks.callbacks.onJsBeforeUnload(url, message, result);
            else return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (!isCallbackMissing(BaseWebController.this))
                callbacks.callbacks.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Claimed as handled only when callbacks take it; else the WebView's default cancels it.
            if (!isCallbackMissing(BaseWebController.this)) {
                callbacks.callbacks.onShowFileChooser(filePathCallback, fileChooserParams);
                return true;
            } else return false;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (!isCallbackMissing(BaseWebController.this))
                callbacks.callbacks.onShowCustomView(view, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Casts the handler to NullPageHandler to reach its TabManager, which opens the new
            // window as a tab.
            if (isCallbackMissing(BaseWebController.this))
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            TabManager tabManager = ((NullPageHandler) callbacks).tabManager;
            // The new tab becomes current, so getCurrentTab returns it; its empty URL is used as
            // given, not replaced by the home URL.
            tabManager.addTab(true, "");
            Tab tab = tabManager.getCurrentTab();
            WebView.WebViewTransport transport
                    = (WebView.WebViewTransport) resultMsg.obj;
            // Tagged so shouldBlock clears the tag on the window's first navigation.
            tab.getWebView().setTag("n");
            // The transport hands the new tab's WebView to the opener, and sending the message
            // completes the window; returning true reports that a window was made.
            transport.setWebView(tab.getWebView());
            resultMsg.sendToTarget();
            return true;
        }

    }

}
