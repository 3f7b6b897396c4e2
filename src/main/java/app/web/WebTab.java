/*
 * Wraps one WebView as a browser tab. The constructor builds the view, applies WebSettings that
 * depend on the API level, records the default user agent, attaches the clients held by a
 * TabWebController and then loads the starting URL. Long presses go through a GestureDetector that
 * stores the touch point in the PageMessageHandler and asks the WebView for the pressed link. The
 * user agent comes from the PageState singleton, with this tab's default as the fallback. Once
 * destroyWebView runs, webView is null, and only getPageTitle and destroyWebView check for that.
 */
package app.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebTab implements Tab {

	public Activity activity;
	public PageEventHandler pageHandler;
	public WebView webView;
	/**
	 * Stays null until the constructor stores the platform default; applyUserAgent falls back to
	 * this value.
	 */
	public String userAgent = null;

	public GestureDetector gestureDetector;
	public PageMessageHandler uiHandler;
	public BaseWebController webController;

	public Bitmap thumbnail;
	public int pro;
	public int id;

	public WebTab(Activity activity, String url, PageEventHandler pageHandler) {
		this.activity = activity;
		this.pageHandler = pageHandler;
		gestureDetector = new GestureDetector(this.activity,
				new LongPressListener());
		uiHandler = new PageMessageHandler(new TabMessageListener(this));
		this.webView = new WebView(activity);
		this.webView.setOnTouchListener(new TabTouchListener(this));
		// Local alias for the field, used for the settings block below.
		WebView webView = this.webView;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			webView.setAnimationCacheEnabled(false);
		}
		webView.setBackgroundColor(0);
		webView.setScrollbarFadingEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
		}
		settings.setEnableSmoothTransition(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(true);
		}
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			settings.setDatabasePath(
					this.activity.getCacheDir() + "/databases");
		}
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(this.activity.getCacheDir()
				.toString());
		settings.setGeolocationDatabasePath(this.activity
				.getFilesDir().toString());
		settings.setAllowFileAccess(true);
		// File URLs may still load because file access is allowed above, but their scripts cannot
		// read other files or other origins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setDatabaseEnabled(true);
		settings.setSaveFormData(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setAllowContentAccess(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		// Lets secure pages load insecure subresources in compatibility mode; any exception from
		// this call is ignored and the setting is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				settings.setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			} catch (Exception ignored) {
			}
		}
		CookieManager cookieManager = CookieManager
				.getInstance();
		cookieManager.setAcceptCookie(true);
		// Before Lollipop the legacy CookieSyncManager must exist before cookies are used; from
		// Lollipop on, third-party cookies are enabled for this view only.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this.activity
					.getApplicationContext());
		} else {
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		settings.setSupportMultipleWindows(true);
		settings.setGeolocationEnabled(false);
		// Captured before applyUserAgent runs, so the fallback has a value even when PageState
		// holds no agent.
		if (this.userAgent == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.userAgent = WebSettings
						.getDefaultUserAgent(this.activity);
			} else {
				this.userAgent = settings.getUserAgentString();
			}
		}
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setSavePassword(true);
		}
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Picks the middle (100%) entry of the available zoom steps
		settings.setTextZoom((new int[]{130, 115, 100, 85, 70})[2]);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(false);
		}

		// Must run after the default agent is captured above; otherwise an empty shared agent
		// would set a null string.
		this.applyUserAgent();
		// The controller is created after every setting is applied, and both clients are taken
		// from its fields before any URL is loaded.
		this.webController = new TabWebController(this,
				this.pageHandler);
		this.webView
				.setWebChromeClient(this.webController.chromeClient);
		this.webView
				.setWebViewClient(this.webController.webViewClient);
		// Loads only when the URL is non-empty and shouldOverrideUrl returns false; a true result
		// means the callback took the URL over and the view stays blank.
		if (!(TextUtils.isEmpty(url) || this.pageHandler.callbacks
				.shouldOverrideUrl(url))) {
			this.webView.loadUrl(url);
		}

		// Attached after loadUrl, so the listener is set on the view only once the first load has
		// been started.
		this.webView.setDownloadListener(new TabDownloadListener(
				this));
	}

	/**
	 * Skips the task when no callbacks are set; otherwise ThumbnailTask runs 150 ms later on the
	 * calling thread's Looper, which must exist.
	 */
	public final synchronized void scheduleThumbnail() {
		if (this.pageHandler.callbacks == null) {
			return;
		}
		new Handler().postDelayed(new ThumbnailTask(this), 150);
	}

	/**
	 * Uses the shared PageState user agent when it is non-empty, otherwise the
	 * stored default, and resets PageState.version to 0 each time.
	 */
	public void applyUserAgent() {
		PageState pageState = PageState.getInstance();
		WebSettings settings = this.webView.getSettings();
		String agent = pageState.userAgent;
		if (TextUtils.isEmpty(agent)) {
			agent = this.userAgent;
		}
		settings.setUserAgentString(agent);
		pageState.version = 0;
	}

	@Override
	public boolean canGoBack() {
		return this.webView.canGoBack();
	}

	/**
	 * Returns "Untitled" when the view is destroyed or when its title is null or empty.
	 */
	public String getPageTitle() {
		String title;
		if (this.webView != null) {
			title = this.webView.getTitle();
		} else {
			title = "";
		}
		return TextUtils.isEmpty(title) ? "Untitled" : title;
	}

	public String getPageUrl() {
		return this.webView.getUrl();
	}

	@Override
	public WebView getWebView() {
		return this.webView;
	}

	public void destroyWebView() {
		if (this.webView == null) {
			return;
		}
		// Loading is stopped and JavaScript turned off before teardown, so no page code runs while
		// the view is being released.
		this.webView.stopLoading();
		this.webView.getSettings().setJavaScriptEnabled(false);
		this.webView.clearHistory();
		this.webView.clearCache(false);
		this.webView.onPause();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			this.webView.freeMemory();
		}
		this.webView.removeAllViews();
		this.webView.destroyDrawingCache();
		this.webView.destroy();
		// Clearing the field makes any later call to this method return early.
		this.webView = null;
	}

	/**
	 * Like resume and getPageUrl, this uses webView without a null check, so it must not run after
	 * destroyWebView.
	 */
	public void pause() {
		this.webView.onPause();
	}

	public void resume() {
		this.webView.onResume();
	}

	private class LongPressListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			Message message = WebTab.this.uiHandler.obtainMessage();
			PageMessageHandler handler = WebTab.this.uiHandler;
			if (handler != null) {
				message.setTarget(handler);
				// Remember where the long press happened
				int[] touchPoint = handler.touchPoint;
				touchPoint[0] = (int) e.getRawX();
				touchPoint[1] = (int) e.getRawY();
			}
			// The WebView fills the message's data with the url, title and src of the pressed node
			// and sends it to the handler set as its target above.
			WebTab.this.webView.requestFocusNodeHref(message);
		}
	}
}
