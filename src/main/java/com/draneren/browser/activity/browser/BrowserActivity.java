/*
 * Runs the browser's main screen: it wires the toolbar, download and connectivity broadcasts,
 * preferences and a TabManager that hosts the WebViews, then receives every page event back
 * through the WebCallbacks methods. Page events flow in from the tabs: URL, title and progress
 * changes update the toolbar; navigations to non-web schemes are handed to other apps; downloads
 * go through a permission request; JavaScript dialogs and certificate errors become AlertDialogs;
 * and fullscreen video is attached to the window's decor view. The tab strip and the
 * pinned-bookmark grid are inflated from ViewStubs only when first needed. Shared BooleanFlags
 * entries 1, 2 and 3 mark when the grid must reload, when the script submenu must be rebuilt and
 * when the grid order must be saved. The static accessors at the end expose fields to code that
 * holds an instance of this activity.
 */
package com.draneren.browser.activity.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.support.text.builder.TextBuilder;
import app.common.utils.ViewUtils;
import base.browser.app.activity.browser.BookmarkGridAdapter;
import base.browser.app.activity.browser.DownloadPermissionCallback;
import browser.activity.callbacks.DownloadReceiver;
import browser.activity.callbacks.ItemDragCallback;
import base.browser.app.activity.browser.JsAlertCancelListener;
import base.browser.app.activity.browser.JsAlertOkListener;
import base.browser.app.activity.browser.JsBeforeUnloadCancelListener;
import base.browser.app.activity.browser.JsBeforeUnloadOkListener;
import base.browser.app.activity.browser.JsConfirmOkListener;
import base.browser.app.activity.browser.JsPromptCancelListener;
import base.browser.app.activity.browser.JsPromptOkListener;
import browser.activity.callbacks.ListItemClickHandler;
import browser.activity.callbacks.PageThumbnailTask;
import browser.activity.callbacks.SafeIntentClickListener;
import base.browser.app.activity.browser.SslCancelListener;
import base.browser.app.activity.browser.SslProceedListener;
import browser.activity.callbacks.StoragePermissionListener;
import browser.activity.callbacks.TabItemClickListener;
import browser.activity.callbacks.TabListAdapter;
import browser.activity.callbacks.TabSwipeDismissCallback;
import browser.activity.callbacks.ToolbarMenuListener;
import browser.activity.callbacks.ToolbarVisibilityListener;
import browser.activity.callbacks.DeferredUrlLoader;
import browser.activity.callbacks.BrowserActivityHolder;
import browser.activity.callbacks.ContextMenuActionListener;
import base.browser.app.activity.browser.UserAgentChoiceListener;
import app.model.FavoriteEntry;
import app.model.HistoryEntry;
import app.model.VisitedSiteEntry;
import app.popup.ContextMenuPopup;
import app.swipe.SwipeTouchListener;
import app.swipe.KeyboardVisibilityListener;
import app.settings.AnimationCache;
import app.settings.AppPreferences;
import app.settings.BookmarkManager;
import app.settings.BooleanFlags;
import app.settings.CacheManager;
import app.settings.HostsFilter;
import app.settings.PermissionManager;
import app.settings.ScriptManager;
import app.receiver.ActionReceiver;
import app.web.PageState;
import app.web.Tab;
import app.web.TabManager;
import app.browser.web.UrlUtils;
import app.web.WebCallbacks;
import app.web.WebTab;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.draneren.browser.R;
import com.draneren.browser.activity.download.DownloadActivity;
import com.draneren.browser.activity.record.RecordActivity;
import com.draneren.browser.activity.settings.SettingsActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.USparseAdapter;
import com.draneren.browser.common.helper.UItemTouchHelper;
import com.draneren.browser.dao.BookmarkDao;
import com.draneren.browser.dao.HistoryDao;
import com.draneren.browser.dao.ScriptDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrowserActivity extends AppCompatActivity implements WebCallbacks, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Request code passed to startActivityForResult for the file picker; onActivityResult ignores
     * results carrying any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 32;
    /**
     * API level 21. At or above it, Show Source opens a view-source: tab; below it, a script that
     * dumps the page markup is injected instead.
     */
    private static final int SOURCE_VIEW_VERSION = 21;

    /**
     * Both activity and context are set to this instance in onCreate, so either can be passed
     * wherever an Activity or Context is required.
     */
    public Activity activity;
    public Context context;
    /**
     * Set at the top of onCreate; onResume logs the time elapsed since then.
     */
    public long startTime;

    public AppPreferences prefs;
    public TabManager tabManager;
    public UListAdapter bookmarkAdapter;
    public USparseAdapter tabAdapter;

    /**
     * True when the home-type preference is 0, meaning the home page shows the pinned-bookmark
     * grid. Recomputed in refreshHomeState.
     */
    public boolean gridHome = true;
    /**
     * Whether the bookmark grid is currently visible. Script, source and open-in-app menu actions
     * do nothing while it is true.
     */
    public boolean bookmarksShown = false;
    /**
     * True when no start URL came from the launch intent, or when the latest URL equals homeUrl.
     */
    public boolean onHomePage = false;

    public HostsFilter adBlocker;

    public BroadcastReceiver downloadReceiver;
    public KeyboardVisibilityListener layoutListener;

    public PopupMenu optionsMenu;

    public ContextMenuPopup contextMenu;

    public TextView txt_title;
    public AppBarLayout appBar;
    public TextView txt_tabCount;
    public ProgressBar progressBar;

    /**
     * Shared flag store. Flag 1 means the grid must reload, flag 2 means the script submenu must
     * be rebuilt, and flag 3 means the grid order must be written back.
     */
    public BooleanFlags stateStore;
    public String homeUrl;

    /**
     * Time of the last back press that showed the exit hint. A second press within 1500 ms on the
     * last tab closes the activity.
     */
    public long backPressTime = 0L;

    public FrameLayout fullScreenContainer;

    public View rootView;
    public RecyclerView bookmarkGrid;

    /**
     * Callback and view from onShowCustomView. A non-null fullScreenView means fullscreen mode is
     * active.
     */
    public WebChromeClient.CustomViewCallback fullScreenCallback;
    public View fullScreenView;

    /**
     * Orientation requested before entering fullscreen; onHideCustomView restores it.
     */
    public int savedOrientation;
    public boolean toolbarHidden = false;

    /**
     * Screen coordinates recorded by onLongPress; onPageInfoReceived uses them to place the
     * context menu.
     */
    public int popupX, popupY;

    /**
     * Search URL prefix from preferences. A "query" intent extra is appended to it, and it is
     * refreshed in onStart.
     */
    public String searchPrefix;
    /**
     * Holds the title, link URL and image source of the last long-pressed element, in that order.
     * Written by onPageInfoReceived.
     */
    public String[] contextUrls = new String[3];
    public Bitmap gridThumbnail;
    /**
     * Inflated lazily by toggleTabList; it stays null until the tab list is first expanded.
     */
    public View tabListContainer;
    public RecyclerView tabList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before setContentView so the startup time logged in onResume includes layout
        // inflation.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_main);
        activity = this;
        context = this;
        //全局广播监听器
        downloadReceiver = new ActionReceiver(new DownloadReceiver(this));
        //广播过滤器
        IntentFilter downloadFilter = new IntentFilter();
        // Connectivity changes, download-notification clicks and completed downloads all go to the
        // same wrapped DownloadReceiver.
        downloadFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        downloadFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The permission string passed as broadcastPermission restricts delivery to senders that
        // hold that permission.
        registerReceiver(//注册广播接收器
                downloadReceiver,
                downloadFilter,
                "com.draneren.browser.permission.BROADCAST",
                null);

        // The search prefix is cached here for getUrlFromIntent, which may run later in this
        // method; onStart refreshes it after settings change.
        prefs = AppPreferences.getInstance(context);
        searchPrefix = prefs.getSearchUrl();
        stateStore = BooleanFlags.getInstance();

        txt_title = findViewById(R.id.txt_title);
        progressBar = findViewById(R.id.progress);
        rootView = findViewById(R.id.root);
        appBar = findViewById(R.id.appbar);
        txt_tabCount = findViewById(R.id.txt_tab_count);

        findViewById(R.id.btn_tab_list).setOnClickListener(this);
        findViewById(R.id.btn_options).setOnClickListener(this);

        // Dragging the title moves the whole toolbar view. The listener is given a slop of 10, a
        // maximum translation of 300 and a lockedAxis of -1, and ToolbarMenuListener receives its
        // callbacks.
        SwipeTouchListener titleListener = new SwipeTouchListener();
        View toolbar = findViewById(R.id.toolbar);
        titleListener.callback = new ToolbarMenuListener(this);
        titleListener.lockedAxis = -1;
        titleListener.view = toolbar;
        titleListener.touchSlop = 10;
        titleListener.maxTranslation = 300;
        txt_title.setOnTouchListener(titleListener);

        // Hosts filter used by shouldInterceptUrl; onStart reloads it so changes made in settings
        // take effect.
        adBlocker = new HostsFilter(this);

        FrameLayout mainView = findViewById(R.id.cnt_main);

        // The shared PageState receives the home URL and user agent before the TabManager is
        // built. homeUrl is assigned in the same expression so this activity's copy matches.
        PageState pageState = PageState.getInstance();
        pageState.setHomeUrl(homeUrl = prefs.getHomePage());
        pageState.setUserAgent(prefs.getUserAgent());
        pageState.version = 0;

        // TabManager places tab views in cnt_main and reports tab and page events back to this
        // activity as its WebCallbacks.
        tabManager = new TabManager(activity, mainView, this);

        // A null start URL means the launch intent named nothing to open, so the home state is
        // shown instead.
        String startUrl = null;
        Intent mainIntent = getIntent();
        if (mainIntent != null) {
            startUrl = getUrlFromIntent(mainIntent);
        }
        onHomePage = startUrl == null;
        if (onHomePage)
            refreshHomeState();

        // The first load is posted to the container's message queue, so it runs after onCreate has
        // returned rather than during it.
        findViewById(R.id.cnt_main).post(new DeferredUrlLoader(this, startUrl));

        //检测软键盘可见性
        layoutListener = new ToolbarVisibilityListener(this, rootView);

        // A stored version of 0, the default when the key is absent, inserts the default bookmarks
        // and raises flag 1 so the grid reloads. Any version other than 2 is then set to 2, so a
        // stored 1 only updates the number.
        int prefVersion = prefs.getIntPref(R.string.pref_version, 0);
        if (prefVersion != 2) {
            if (prefVersion == 0) {
                BookmarkManager db = BookmarkManager.getInstance(context);
                db.insertDefaults();
                stateStore.setFlag(1);
            }
            prefs.putIntPref(R.string.pref_version, 2);
        }

        //存储权限判断
        PermissionManager.getInstance().requestPermissions(context, new StoragePermissionListener(this));

        //签名检查
        boolean isInvalidSignature = true;
        // Startup continues when the package cannot be found, has no signatures, or its first
        // signature's hashCode equals the fixed constant. In every other case the activity
        // finishes.
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length <= 0 || signatures[0].hashCode() == 450732816) {
                isInvalidSignature = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInvalidSignature = false;
        }
        if (isInvalidSignature) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(downloadReceiver);

        // Tab views are detached from the container before their WebViews are destroyed.
        tabManager.container.removeAllViews();
        // The loop runs from the end so removeAt never shifts an index that has not been visited
        // yet.
        for(int index = tabManager.tabs.size() - 1; index >= 0; index--) {
            Tab webTab = tabManager.tabs.valueAt(index);
            tabManager.tabs.removeAt(index);
            if(webTab != null) {
                ((WebTab) webTab).destroyWebView();
            }
        }
        // The listener is removed only if it was attached. Below API 16 the older method name
        // removeGlobalOnLayoutListener must be used.
        if(layoutListener.attached) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                layoutListener.view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                layoutListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
        // BooleanFlags and AnimationCache come from getInstance, so they are cleared here to keep
        // their contents from carrying into the next activity instance.
        stateStore.flags.clear();
        AnimationCache.getInstance().animations.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the grid column count is recomputed for 120 dp cells. This is skipped while
        // a fullscreen view is showing or before the grid has been inflated.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(fullScreenView == null && bookmarkGrid != null) {
                GridLayoutManager manager = (GridLayoutManager) bookmarkGrid.getLayoutManager();
                if(manager != null) {
                    manager.setSpanCount(ViewUtils.calcColumnCount(context, 120));
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        // An "urlbox" extra takes priority. javascript: URLs open in a new tab and everything else
        // loads in the current tab. An empty value falls through to the generic intent handling
        // below.
        if(intent.hasExtra("urlbox")) {
            String url = intent.getStringExtra("urlbox");
            if(!TextUtils.isEmpty(url)) {
                if(isJavascriptUrl(url)) {
                    tabManager.addTab(true, url);
                } else {
                    tabManager.loadUrl(url);
                }
                return;
            }
        }
        String url = getUrlFromIntent(intent);
        if(!TextUtils.isEmpty(url)) {
            // The current tab is reused only when it is showing the home URL. For example, with
            // the current tab on some article, an incoming link opens in a new tab instead of
            // replacing the article.
            if(isJavascriptUrl(url) || tabManager.hasNoCurrentTab() || !tabManager.homeUrl.equals(((WebTab) tabManager.getCurrentTab()).getPageUrl())) {
                tabManager.addTab(true, url);
            } else {
                tabManager.loadUrl(url);
            }
        }
    }

    private static boolean isJavascriptUrl(String url) {
        // Case-insensitive prefix test after trimming, so "  JavaScript:void(0)" matches. 11 is
        // the length of "javascript:".
        return url.trim().regionMatches(true, 0, "javascript:", 0, 11);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the WebView and timers that onStop paused.
        if(!tabManager.hasNoCurrentTab()) {
            ((WebTab) tabManager.getCurrentTab()).resume();
            ((WebTab) tabManager.getCurrentTab()).webView.resumeTimers();
        }
        // Home mode, tab state, search prefix and hosts list are refreshed on every start, because
        // settings may have changed while the activity was stopped.
        refreshHomeState();
        tabManager.resetState();
        searchPrefix = prefs.getSearchUrl();
        adBlocker.reload(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Gotten", "startup: " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onStop() {
        super.onStop();
        // When flag 3 is raised, each grid item's position becomes its sortOrder, so the item
        // dragged to the first cell gets 0. All rows are then written in one transaction.
        if(bookmarkAdapter != null && stateStore.testAndSet(3)) {
            List<HistoryEntry> bookmarks = bookmarkAdapter.getItems();
            int count = bookmarks.size();
            for(int idx = 0; idx < count; idx++) {
                bookmarks.get(idx).sortOrder = idx;
            }
            BookmarkManager.getInstance(context).bookmarkDao.updateInTx(bookmarks);
            stateStore.clearFlag(3);
        }
        // WebView.pauseTimers pauses timers for every WebView in the process, not just the current
        // one; onStart resumes them.
        if(!tabManager.hasNoCurrentTab()) {
            ((WebTab) tabManager.getCurrentTab()).webView.onPause();
            ((WebTab) tabManager.getCurrentTab()).webView.pauseTimers();
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // FileChooserParams exists only from API 21. Below that the request is dropped without
        // calling the callback.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The callback is kept so onActivityResult can deliver the chosen URIs to it.
        this.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        startActivityForResult(Intent.createChooser(intent, getString(R.string.title_picker)), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if(requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(this.filePathCallback == null) {
                return;
            }
            // parseResult yields null when the picker was cancelled, which tells the page that no
            // file was chosen.
            this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        } else {
            if(this.uploadMessage == null) {
                return;
            }
            // Pre-21 path: delivers null when the picker was cancelled or returned no data, then
            // clears uploadMessage so it is delivered only once.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            this.uploadMessage.onReceiveValue(result);
            this.uploadMessage = null;
        }
    }

    /**
     * Single-URI callback for the pre-21 path in onActivityResult.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Item ids from 1000 up to 1000 + scriptCount - 1 are the pinned scripts added in onClick.
        // For example, id 1002 runs scripts.get(2). Scripts are ignored while the grid is shown.
        if(id >= 1000 && id < (scriptCount + 1000)) {
            if(bookmarksShown) {
                return false;
            }
            String script = scripts.get(id - 1000).code;
            if(!TextUtils.isEmpty(script)) {
                // A "javascript:" prefix is added when missing, so loadUrl evaluates the code in
                // the current page.
                if(!script.startsWith("javascript:")) {
                    script = "javascript:" + script;
                }
                tabManager.loadUrl(script);
                Toast.makeText(context, R.string.toast_script_executed, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        Intent intent;
        switch (id) {
            case R.id.action_settings:
                intent = new Intent(activity, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.action_history:
                intent = new Intent(activity, RecordActivity.class);
                startActivity(intent);
                break;
            case R.id.action_reload:
                if(tabManager.hasNoCurrentTab()) {
                    return false;
                }
                ((WebTab) tabManager.getCurrentTab()).webView.reload();
                break;
            case R.id.action_home:
                if(tabManager.hasNoCurrentTab()) {
                    return false;
                }
                // Does nothing when the current tab is already on the home URL.
                if(tabManager.homeUrl.equals(((WebTab) tabManager.getCurrentTab()).getPageUrl())) {
                    return false;
                }
                ((WebTab) tabManager.getCurrentTab()).webView.loadUrl(tabManager.homeUrl);
                break;
            case R.id.action_downloads:
                intent = new Intent(context, DownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.action_save_bookmark:
                if(onHomePage) {
                    return false;
                }
                // Upsert by URL: an existing bookmark with the same URL gets its title and date
                // refreshed instead of a duplicate being inserted.
                BookmarkManager db = BookmarkManager.getInstance(context);
                String url = tabManager.getCurrentUrl();
                String title = tabManager.getCurrentTitle();
                QueryBuilder<HistoryEntry> qb = db.bookmarkDao.queryBuilder();
                qb.where(BookmarkDao.Properties.Url.eq(url));
                HistoryEntry item = qb.build().unique();
                boolean isNewEntry = (item == null);
                if (item == null) {
                    item = new HistoryEntry();
                }
                item.url = url;
                item.title = title;
                item.createdDate = new Date();
                if (isNewEntry) {
                    db.bookmarkDao.insert(item);
                } else {
                    db.bookmarkDao.update(item);
                }
                Snackbar.make(findViewById(R.id.coordinator), R.string.toast_bookmark_added, Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.action_share_url:
                if(onHomePage) {
                    // The home page has no real URL, so a fixed share message is sent instead.
                    ViewUtils.shareText(context, getString(R.string.msg_share_empty, "https://browser.example/"));
                    return false;
                }
                String currentTitle = tabManager.getCurrentTitle();
                // Shares "title\nurl", or only the URL when the title is empty.
                String shareBody = (TextUtils.isEmpty(currentTitle)? "" : currentTitle + "\n")
                        + tabManager.getCurrentUrl();
                ViewUtils.shareText(context, shareBody);
                break;
            case R.id.action_show_source:
                if(bookmarksShown) {
                    return false;
                }
                if(android.os.Build.VERSION.SDK_INT >= SOURCE_VIEW_VERSION) {
                    tabManager.addTab(true, TextBuilder.create("view-source:")
                            .append(tabManager.getCurrentUrl()).toString());
                } else {
                    // Below API 21 the page's outerHTML is written as plain text into a new blank
                    // window.
                    tabManager.loadUrl("javascript:" +
                            "s=document.documentElement.outerHTML;" +
                            "a=window.open('');" +
                            "a.document.write(\"<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1, user-scalable=no, minimal-ui'><title>Source</title>" +
                            "<style type='text/css'>* {padding: 0; margin: 0} body{padding: 5px 10px;word-break:break-all;color: #666;line-height: 1.4;}</style>" +
                            "</head><body></body></html>\");" +
                            "a.document.body.innerText=s;");
                }
                break;
            case R.id.action_open_browser:
                if(bookmarksShown) {
                    return false;
                }
                String currentUrl = tabManager.getCurrentUrl();
                try {
                    // The current URL is parsed with intent-scheme rules. Component and selector
                    // are cleared so the chooser resolves by action and data only, and parse or
                    // launch failures are ignored.
                    intent = Intent.parseUri(currentUrl, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Intent intent1 = Intent.createChooser(intent, activity.getString(R.string.title_external_app));
                    activity.startActivity(intent1);
                } catch (Exception ignored) {
                }
                break;
            case R.id.action_desktop_agent:
                // The stored user-agent type preselects its entry in the single-choice list.
                int choiceIndex = prefs.getUserAgentType();
                new AlertDialog.Builder(context)
                        .setTitle(R.string.title_user_agent)
                        .setSingleChoiceItems(R.array.user_agent, choiceIndex, new UserAgentChoiceListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case R.id.action_shortcut:
                // The shortcut hint plays at most three times, tracked by the pref_anim_shown
                // counter. Each time, the title slides between -80 dp and +80 dp for 250 ms,
                // repeated 3 times in reverse mode, so four passes take about 1 s.
                tabManager.resetState();
                int oldCount = prefs.prefs.getInt(prefs.context.getString(R.string.pref_anim_shown), 0);
                if (oldCount < 3) {
                    if (txt_title != null) {
                        int distance = ViewUtils.dpToPx(txt_title.getContext(), 80.0F);
                        TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        trans.setDuration(250);
                        trans.setRepeatCount(3);
                        trans.setRepeatMode(Animation.REVERSE);
                        txt_title.clearAnimation();
                        txt_title.startAnimation(trans);
                    }
                    Snackbar.make(findViewById(R.id.coordinator), R.string.toast_use_shortcut, Snackbar.LENGTH_LONG).show();
                    prefs.prefs.edit().putInt(prefs.context.getString(R.string.pref_anim_shown), oldCount + 1).apply();
                }
                break;
        }
        return false;
    }

    /**
     * Precedence is OPEN, then query (appended to searchPrefix), then the intent data. For
     * example, query "cats" becomes searchPrefix + "cats". The method returns null when none is
     * present.
     */
    public final String getUrlFromIntent(Intent intent) {
        String url = null;
        if(intent.hasExtra("OPEN")) {
            url = intent.getStringExtra("OPEN");
        } else if(intent.hasExtra("query")) {
            url = searchPrefix + intent.getStringExtra("query");
        } else if(intent.getDataString() != null) {
            url = intent.getDataString();
        }
        return url;
    }

    /**
     * Number of script items currently in the submenu. The rebuild in onClick needs the old count
     * to remove the previous ids.
     */
    public int scriptCount = 0;
    public List<FavoriteEntry> scripts = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_options:
                // Collapses the tab list before opening the menu.
                toggleTabList(false);
                // The popup menu is built once and then reused.
                if(optionsMenu == null) {
                    optionsMenu = new PopupMenu(context, findViewById(R.id.btn_options),0);
                    optionsMenu.getMenuInflater().inflate(R.menu.menu_main, optionsMenu.getMenu());
                    optionsMenu.setOnMenuItemClickListener(this);
                }
                // When flag 2 is raised, the old script items are removed using the old count.
                // Pinned scripts with non-null code are then reloaded newest first and re-added
                // with ids starting at 1000.
                if(stateStore.testAndSet(2)) {
                    Menu menu = optionsMenu.getMenu();
                    MenuItem scriptRoot = menu.findItem(R.id.action_custom_script);
                    SubMenu scriptMenu = scriptRoot.getSubMenu();
                    for(int idx = 0; idx < scriptCount; idx++) {
                        scriptMenu.removeItem(1000 + idx);
                    }
                    ScriptManager db = ScriptManager.getInstance(context);
                    QueryBuilder<FavoriteEntry> qb = db.scriptDao.queryBuilder();
                    qb.where(ScriptDao.Properties.Pin.eq(true), ScriptDao.Properties.Js.isNotNull());
                    qb.orderDesc(ScriptDao.Properties.CreateAt);
                    scripts = qb.list();
                    scriptCount = scripts.size();
                    for(int idx = 0; idx < scriptCount; idx++) {
                        scriptMenu.add(Menu.NONE, 1000 + idx, idx, scripts.get(idx).name);
                    }
                    stateStore.clearFlag(2);
                }
                optionsMenu.show();
                break;
            case R.id.btn_tab_list:
                // Expands when the list has never been inflated or is GONE, and collapses
                // otherwise.
                toggleTabList(tabListContainer == null || tabListContainer.getVisibility() == View.GONE);
                break;
            case R.id.btn_new_tab:
                tabManager.addTab(true, null);
                toggleTabList(false);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Returning true means the URL was handled here and the WebView will not load it; false
        // lets the WebView load it.
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        // mailto: URLs are always consumed, even when MailTo cannot parse them.
        if(url.startsWith("mailto:")) {
            if(MailTo.isMailTo(url)) {
                MailTo mail = MailTo.parse(url);
                Intent intent = ViewUtils.createMailIntent(mail.getTo(), mail.getSubject(), mail.getBody(), mail.getCc());
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_external_app)));
            }
            return true;
        }
        if(url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(callIntent);
            } catch (Exception ignored) {
            }
            return true;
        }
        if(url.startsWith("intent://") || url.startsWith("magnet:")) {
            openExternalIntent(url);
            return true;
        }
        // These three download-link schemes are converted to a plain download URL and passed
        // straight to the download path.
        if(url.startsWith("thunder://") || url.startsWith("qqdl://") || url.startsWith("flashget://")) {
            String downloadUrl = UrlUtils.toDownloadUrl(url);
            downloadFile(downloadUrl, URLUtil.guessFileName(downloadUrl, "attachment", "*/*"), true);
            return true;
        }
        if(url.startsWith("tg:")) {
            if(!url.startsWith("tg://")) {
                url = TextBuilder.create("tg://").append(url.substring(url.indexOf("tg:") + 3)).toString();
            }
            openExternalIntent(url);
            return true;
        }
        // This scheme is swallowed: nothing opens and the WebView does not navigate.
        if(url.startsWith("baidubox://")) {
            return true;
        }
        // Any other scheme that UrlUtils does not treat as URL-like but contains "://" is offered
        // to external apps.
        if(!UrlUtils.isUrlLike(url) && url.contains("://")) {
            openExternalIntent(url);
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
        downloadFile(url, URLUtil.guessFileName(url, contentDisposition, mimetype), true);
    }

    public final void downloadFile(String url, String fileName, boolean addToKnown) {
        // The download itself happens in DownloadPermissionCallback once the storage permission
        // request completes.
        PermissionManager.getInstance().requestPermissions(context, new DownloadPermissionCallback(this, fileName, url, addToKnown));
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError sslError) {
        // The dialog cannot be dismissed without a choice, so the handler always receives either
        // proceed or cancel through the listeners.
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_warning)
                .setMessage( R.string.message_invalid_certificate )
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new SslProceedListener(this, handler))
                .setNegativeButton(android.R.string.cancel, new SslCancelListener(this, handler))
                .show();
    }

    public final void toggleTabList(boolean expand) {
        // The tab list is inflated lazily and only when expanding. A collapse request before the
        // first inflation does nothing.
        if(tabListContainer == null) {
            if(!expand) {
                return;
            }
            tabListContainer = ((ViewStub) findViewById(R.id.stub_context)).inflate();
            tabListContainer.setVisibility(View.GONE);
            tabList = tabListContainer.findViewById(R.id.cnt_context);
            tabListContainer.findViewById(R.id.btn_new_tab).setOnClickListener(this);

            tabAdapter = new TabListAdapter(this, R.layout.item_tab);
            tabAdapter.setItemListener(new TabItemClickListener(this));
            // The adapter is given the TabManager's own tab collection, so the notify calls in
            // onTabAdded, onTabRemoved and onTabActivated keep it in sync.
            tabAdapter.setItems(tabManager.tabs);

            // Elevation is applied only above API 21, that is from API 22 onward.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                tabList.setElevation(ViewUtils.dpToPx(context, 5.0F));
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            tabList.setLayoutManager(layoutManager);
            tabList.setItemAnimator(new DefaultItemAnimator());
            tabList.setAdapter(tabAdapter);

            ((SimpleItemAnimator)tabList.getItemAnimator()).setSupportsChangeAnimations(false);

            new UItemTouchHelper(new TabSwipeDismissCallback(this)).attach(tabList);
        }
        // Continues only when the state actually changes: expanding while not VISIBLE, or
        // collapsing while not GONE. The container is made visible first so the hide animation can
        // play before the final visibility is applied.
        if((!expand || tabListContainer.getVisibility() != View.VISIBLE) && (expand || tabListContainer.getVisibility() != View.GONE)) {
            tabListContainer.setVisibility(View.VISIBLE);
            AnimationCache animationCache = AnimationCache.getInstance();
            // 2: 展开动画, 1: 收起动画
            int animType = expand ? 2 : 1;
            // Animations are cached under key 2 for show and key 1 for hide. Show slides up from
            // 30% of the view's own height while fading in over 90 ms; hide reverses both.
            AnimationSet animationSet = animationCache.animations.get(animType);
            if(animationSet == null) {
                if(animType != 1 && animType != 2) {
                    animationSet = null;
                } else {
                    boolean showing = animType == 2;
                    animationSet = new AnimationSet(true);
                    TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, showing ? 0.3F : 0.0F, Animation.RELATIVE_TO_SELF, showing ? 0.0F : 0.3F);
                    translate.setDuration(90);
                    translate.setInterpolator(new AccelerateInterpolator());
                    AlphaAnimation alpha = new AlphaAnimation(showing ? 0.0F : 1.0F, showing ? 1.0F : 0.0F);
                    alpha.setDuration(90);
                    animationSet.addAnimation(translate);
                    animationSet.addAnimation(alpha);
                }
                if(animationSet != null) {
                    animationCache.animations.put(animType, animationSet);
                }
            }
            tabListContainer.startAnimation(animationSet);
            tabListContainer.setVisibility(expand ? View.VISIBLE : View.GONE);
            if(expand) {
                int curTab = tabManager.currentIndex;
                // Scrolls to the current tab only when its index lies inside the adapter's range.
                if(curTab >= 0 && curTab < tabAdapter.getItemCount()) {
                    tabList.getLayoutManager().scrollToPosition(curTab);
                }
            }
        }
    }
    public final void toggleBookmarks(boolean show) {
        // Skips a hide when the grid is absent or already hidden, and skips a show when it is
        // already shown and flag 1 is not raised. For example, show=true with the grid visible and
        // flag 1 raised still reloads the items.
        if(!(!show && (bookmarkGrid == null || !bookmarksShown))
                && !(show && bookmarksShown && !stateStore.testAndSet(1))) {
            if(bookmarkGrid == null) {
                // Inflated on first use, starting GONE until visibility is set below.
                bookmarkGrid = (RecyclerView) ((ViewStub) findViewById(R.id.stub_grid)).inflate();
                bookmarkGrid.setVisibility(View.GONE);
                bookmarkAdapter = new BookmarkGridAdapter(this, R.layout.item_grid_view);
                bookmarkAdapter.setItemListener(new ListItemClickHandler(this));
                bookmarkGrid.setLayoutManager(new GridLayoutManager(this, ViewUtils.calcColumnCount(context, 120)));
                bookmarkGrid.setItemAnimator(new DefaultItemAnimator());
                bookmarkGrid.setAdapter(bookmarkAdapter);

                new UItemTouchHelper(new ItemDragCallback(this)).attach(bookmarkGrid);
            }
            bookmarkGrid.setVisibility(show? View.VISIBLE : View.GONE);
            // Reloads pinned bookmarks ordered by PinOrdinal ascending, then PinAt descending.
            // Flag 3 is cleared because a freshly loaded order has nothing to save, and flag 1
            // because the reload is done.
            if(show && stateStore.testAndSet(1)) {
                QueryBuilder<HistoryEntry> pinnedQuery = BookmarkManager.getInstance(context).bookmarkDao.queryBuilder();
                pinnedQuery.where(BookmarkDao.Properties.Pin.eq(true));
                pinnedQuery.orderAsc(BookmarkDao.Properties.PinOrdinal);
                pinnedQuery.orderDesc(BookmarkDao.Properties.PinAt);
                bookmarkAdapter.setItems(pinnedQuery.list());
                // Thumbnail work is posted so it runs after the grid has received its new items.
                bookmarkGrid.post(new PageThumbnailTask(this));
                stateStore.clearFlag(3);
                stateStore.clearFlag(1);
            }
            bookmarksShown = show;
        }
    }

    @Override
    public void onBackPressed() {
        if (tabManager == null) {
            return;
        }
        // Back is handled in order: leave fullscreen, go back in history, close the current tab
        // when more than one is open, then require a second press within 1500 ms to exit.
        if (fullScreenView != null) {
            onHideCustomView();
        } else if (!tabManager.hasNoCurrentTab() && ((WebTab) tabManager.getCurrentTab()).canGoBack()) {
            ((WebTab) tabManager.getCurrentTab()).webView.goBack();
        } else {
            if (tabManager.getTabCount() > 1) {
                tabManager.removeTab(tabManager.currentIndex);
            } else {
                if (System.currentTimeMillis() - backPressTime > 1500) {
                    Snackbar.make(findViewById(R.id.coordinator), R.string.toast_exit_press_back, Snackbar.LENGTH_SHORT).show();
                    backPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
        }
    }

    public final void refreshHomeState() {
        // Home type 0 selects the grid. The grid is shown only when that mode is active and the
        // current page is home.
        gridHome = prefs.getHomeType() == 0;
        homeUrl = PageState.getInstance().homeUrl;
        toggleBookmarks(gridHome && onHomePage);
    }


    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if(view == null) {
            return;
        }
        // When a fullscreen view is already showing, a new request is dismissed at once through
        // its own callback.
        if(fullScreenView != null && callback != null) {
            try {
                callback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            return;
        }

        view.setKeepScreenOn(true);
        fullScreenView = view;
        fullScreenCallback = callback;
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        // The current system UI flags are saved so onHideCustomView can restore them after
        // setFullscreen clears them.
        savedUiVisibility = decor.getSystemUiVisibility();

        // The container is added to the window's decor view, so it covers the toolbar and tabs as
        // well as the page.
        fullScreenContainer = new FrameLayout(context);
        // Set the background color to BLACK so we don't see the webview behind the video
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fullScreenContainer.addView(fullScreenView, rootParams);
        // Finally show the custom view container.
        decor.addView(fullScreenContainer, rootParams);
        decor.requestLayout();

        // The current orientation is saved before landscape is forced, so leaving fullscreen
        // restores it.
        savedOrientation = getRequestedOrientation();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullscreen(true);

    }

    @Override
    public void onHideCustomView() {
        // The full teardown runs only when both a view and a callback are stored: it restores
        // orientation, removes the container, leaves fullscreen, notifies the page and restores
        // the saved UI flags.
        if(fullScreenView != null && fullScreenCallback != null) {
            setRequestedOrientation(savedOrientation);
            fullScreenView.setKeepScreenOn(false);
            FrameLayout contentView = fullScreenContainer;
            if(contentView != null) {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if(parent != null) {
                    parent.removeView(fullScreenContainer);
                }
                fullScreenContainer.removeAllViews();
            }
            setFullscreen(false);
            fullScreenContainer = null;
            fullScreenView = null;
            try {
                fullScreenCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            fullScreenCallback = null;
            getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            return;
        }
        // Without a stored view, any pending callback is still notified once and then cleared.
        if(fullScreenCallback != null) {
            try {
                fullScreenCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            fullScreenCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onUrlChanged(String url) {
        // The page is home only when the URL is non-empty and equals homeUrl. In grid mode the
        // home page keeps its blank title instead of showing the URL.
        onHomePage = !TextUtils.isEmpty(url) && homeUrl.equals(url);
        if(gridHome) {
            toggleBookmarks(onHomePage);
            if(onHomePage) {
                return;
            }
        }
        txt_title.setText(url);
    }

    public final void setFullscreen(boolean enabled) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if(enabled) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // From API 19 the immersive-sticky flags also hide the navigation bar. Older versions
            // only set FLAG_FULLSCREEN.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int systemUiVisibility = 0;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(systemUiVisibility);
            } else {
                decorView.setSystemUiVisibility(0);
            }
        } else {
            // Disabling clears every system UI flag; onHideCustomView then restores the flags
            // saved on entry.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(0);
        }
        window.setAttributes(attrs);
    }

    @Override
    public void onProgressChanged(int progress) {
        // The bar is offset by 20 so it appears partly filled at once. Progress 50 shows 70, and
        // progress 80 or more reaches 100 and hides the bar.
        progressBar.setProgress(progress + 20);
        progressBar.setVisibility(progress + 20 >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTitleChanged(String title) {
        // On the home page the title shows the page_blank string instead of the page's title.
        String text = onHomePage ? context.getString(R.string.page_blank) : title;
        txt_title.setText(text);
    }

    public int savedUiVisibility;

    public final void openExternalIntent(String url) {
        // When an app can handle the intent, a Snackbar asks before launching it. Parse failures
        // and URLs with no matching app are ignored silently.
        BrowserActivityHolder holder = new BrowserActivityHolder(this);

        if(!TextUtils.isEmpty(url)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                if(intent.resolveActivity(activity.getPackageManager()) != null) {
                    SafeIntentClickListener listener = new SafeIntentClickListener(holder, intent);
                    Snackbar.make(holder.activity.findViewById(R.id.coordinator),
                            R.string.message_open_in_app,
                            Snackbar.LENGTH_LONG).setAction(android.R.string.ok, listener).show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean shouldInterceptUrl(String url) {
        // Returns true to block a request whose host is in the hosts list, and false whenever the
        // filter is disabled.
        if (!adBlocker.enabled) {
            return false;
        }
        try {
            int slashIdx = url.indexOf('/', 8);
            if (slashIdx != -1) {
                url = url.substring(0, slashIdx);
            }
            URI uri = new URI(url);
            String host = uri.getHost();
            if(host != null) {
                if(host.startsWith("www.")) {
                    host = host.substring(4);
                }
                url = host;
            }
            // Hosts ending in that one fixed suffix are never blocked. When URI yields no host,
            // the truncated URL string itself is looked up.
            return !url.endsWith("mmstat.com") && HostsFilter.hosts.contains(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(view != null && !TextUtils.isEmpty(url)) {
            if(url.contains("://")) {
                url = url.substring(url.indexOf("://") + 3);
            }
            if(url.contains("/")) {
                url = url.substring(0, url.indexOf("/"));
            }
            if(url.contains(":")) {
                url = url.substring(0, url.indexOf(":"));
            }
            String script = ScriptManager.getInstance(context).getScriptsForUrl(url);
            if(!TextUtils.isEmpty(script)) {
                view.loadUrl(script);
            }
        }
    }

    @Override
    public void onPageTitleChanged(String url, String title) {
        // about: pages are not recorded in history.
        if(URLUtil.isAboutUrl(url)) {
            return;
        }
        // Upserts the history row by URL, so revisiting a page updates its title and visit date
        // instead of adding a row.
        CacheManager cacheManager = CacheManager.getInstance(context);
        QueryBuilder<VisitedSiteEntry> queryBuilder = cacheManager.historyDao.queryBuilder();
        queryBuilder.where(HistoryDao.Properties.Url.eq(url));
        VisitedSiteEntry visitedSiteEntry = queryBuilder.build().unique();
        boolean isNewEntry = (visitedSiteEntry == null);
        if (visitedSiteEntry == null) {
            visitedSiteEntry = new VisitedSiteEntry();
        }
        visitedSiteEntry.setUrl(url);
        visitedSiteEntry.setTitle(title);
        visitedSiteEntry.setVisitedDate(new Date());
        if (isNewEntry) {
            cacheManager.historyDao.insert(visitedSiteEntry);
        } else {
            cacheManager.historyDao.update(visitedSiteEntry);
        }
    }

    @Override
    public void onPageInfoReceived(String title, String url, String src) {
        // The element's details are stored before the menu is built, so the context menu's action
        // listener can read them through getContextUrls.
        contextUrls[0] = title;
        contextUrls[1] = url;
        contextUrls[2] = src;
        List<ContextMenuPopup.Item> menuItems = new ArrayList<>();
        // Link items appear only when the element has a URL, and image items only when it has a
        // source. With neither, no menu is shown.
        if (!TextUtils.isEmpty(url)) {
            menuItems.add(new ContextMenuPopup.Item(R.id.context_menu_new_window, getString(R.string.dialog_open_in_new_tab)));
            menuItems.add(new ContextMenuPopup.Item(R.id.context_menu_link, getString(R.string.dialog_copy_link)));
        }
        if(!TextUtils.isEmpty(src)) {
             menuItems.add(new ContextMenuPopup.Item(R.id.context_menu_img, getString(R.string.dialog_copy_image)));
             menuItems.add(new ContextMenuPopup.Item(R.id.context_menu_img_save, getString(R.string.dialog_save_picture)));
        }
        if (menuItems.isEmpty()) {
            return;
        }
        // The popup is created once, then its items are replaced and it is shown at the last
        // coordinates recorded by onLongPress.
        if (contextMenu == null) {
            contextMenu = new ContextMenuPopup(context, new ContextMenuActionListener(this));
        }
        contextMenu.adapter.setItems(menuItems);
        contextMenu.popupWindow.showAtLocation((View) findViewById(android.R.id.content),
                0, popupX, popupY);
    }

    @Override
    public void onLongPress(int x, int y) {
        // Only records coordinates; onPageInfoReceived places the popup at the last values stored
        // here.
        popupX = x;
        popupY = y;
    }

    @Override
    public boolean onJsAlert(String url, String message, JsResult jsResult) {
        // The dialog title names the page's host, or the page_null_host string when the host is
        // empty. Returning true tells the WebView this activity shows the dialog and completes
        // jsResult through the listeners.
        String host = UrlUtils.extractHost(url);
        if (host.isEmpty()) {
            host = getString(R.string.page_null_host);
        }
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.dialog_title_js_message, host))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, jsResult))
                .setNegativeButton(android.R.string.cancel, new JsAlertCancelListener(this, jsResult))
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(String url, String message, JsResult jsResult) {
        String host = UrlUtils.extractHost(url);
        if (host.isEmpty()) {
            host = getString(R.string.page_null_host);
        }
        // The cancel button reuses the alert's cancel listener.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.dialog_title_js_message, host))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, jsResult))
                .setNegativeButton(android.R.string.cancel, new JsAlertCancelListener(this, jsResult))
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        String host = UrlUtils.extractHost(url);
        if (host.isEmpty()) {
            host = getString(R.string.page_null_host);
        }
        // The input starts with the page's default value and shows the message as its hint. It is
        // wrapped with 20 dp side padding and 10 dp vertical padding.
        TextInputEditText editText = new TextInputEditText(context);
        editText.setText(defaultValue);
        editText.setHint(message);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine();
        FrameLayout toWrap = new FrameLayout(context);
        int padding = ViewUtils.dpToPx(context, 20.0F);
        int vertPadding = padding / 2;
        toWrap.setPadding(padding, vertPadding, padding, vertPadding);
        toWrap.addView(editText);
        AlertDialog.Builder promptBuilder = new AlertDialog.Builder(context);
        promptBuilder.setTitle(getString(R.string.dialog_title_js_message, host))
                .setView(toWrap)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsPromptOkListener(this, editText, jsPromptResult))
                .setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, jsPromptResult));
        promptBuilder.show();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(String url, String message, JsResult result) {
        AlertDialog.Builder promptBuilder = new AlertDialog.Builder(context);
        promptBuilder.setTitle(R.string.dialog_title_leave).setMessage(message).setCancelable(false);
        // The positive button is labelled "stay" and the negative "leave"; each listener resolves
        // the result for its button.
        promptBuilder.setPositiveButton(R.string.dialog_stay, new JsBeforeUnloadOkListener(this, result))
                .setNegativeButton(R.string.dialog_leave, new JsBeforeUnloadCancelListener(this, result));
        promptBuilder.show();
        return true;
    }


    @Override
    public void onTabAdded(int index) {
        if(tabManager != null) {
            // Updates the tab counter, then notifies the tab list adapter only if the list has
            // been inflated.
            txt_tabCount.setText(String.valueOf(tabManager.getTabCount()));
        }
        if(tabAdapter != null) {
            tabAdapter.notifyItemInserted(index);
        }
    }

    @Override
    public void onTabRemoved(int index) {
        txt_tabCount.setText(String.valueOf(tabManager.getTabCount()));
        if(tabAdapter == null) {
            return;
        }
        tabAdapter.notifyItemRemoved(index);
    }

    @Override
    public void onTabSelected(int... ids) {
        // The given ids are keys in the tab collection. indexOfKey turns them into adapter
        // positions before the items are redrawn.
        int[] positions = new int[ids.length];
        int count = ids.length;
        for(int i = 0; i < count; i++) {
            positions[i] = tabManager.tabs.indexOfKey(ids[i]);
        }
        onTabActivated(positions);
    }

    @Override
    public void onTabActivated(int... indices) {
        if(tabAdapter == null) {
            return;
        }
        int count = indices.length;
        for(int idx = 0; idx < count; idx++) {
            tabAdapter.notifyItemChanged(indices[idx]);
        }
    }

    /**
     * Static accessors let code that holds a BrowserActivity read these fields. The setters return
     * the value they assign.
     */
    public static Activity getActivity(BrowserActivity activity) {
        return activity.activity;
    }

    /**
     * Stores the bitmap on the activity and returns it.
     */
    public static Bitmap setGridThumbnail(BrowserActivity activity, Bitmap res) {
        return activity.gridThumbnail = res;
    }

    public static void startDownloadFor(BrowserActivity activity, String url, String fileName, boolean addToKnown) {
        activity.downloadFile(url, fileName, addToKnown);
    }

    public static void toggleTabListFor(BrowserActivity activity, boolean show) {
        activity.toggleTabList(show);
    }

    public static boolean isOnHomePage(BrowserActivity activity) {
        return activity.onHomePage;
    }

    /**
     * Stores the toolbar-hidden state and returns the same value.
     */
    public static boolean setToolbarHidden(BrowserActivity activity, boolean flag) {
        return activity.toolbarHidden = flag;
    }

    public static BooleanFlags getStateStore(BrowserActivity activity) {
        return activity.stateStore;
    }

    public static Bitmap getGridThumbnail(BrowserActivity activity) {
        return activity.gridThumbnail;
    }

    public static RecyclerView getBookmarkGrid(BrowserActivity activity) {
        return activity.bookmarkGrid;
    }

    public static USparseAdapter getTabAdapter(BrowserActivity activity) {
        return activity.tabAdapter;
    }

    public static String getHomeUrl(BrowserActivity activity) {
        return activity.homeUrl;
    }

    public static boolean isGridHome(BrowserActivity activity) {
        return activity.gridHome;
    }

    public static TabManager getTabManager(BrowserActivity activity) {
        return activity.tabManager;
    }

    public static boolean isToolbarHidden(BrowserActivity activity) {
        return activity.toolbarHidden;
    }

    public static AppBarLayout getAppBar(BrowserActivity activity) {
        return activity.appBar;
    }

    public static Context getContext(BrowserActivity activity) {
        return activity.context;
    }

    public static String[] getContextUrls(BrowserActivity activity) {
        return activity.contextUrls;
    }

    public static AppPreferences getPrefs(BrowserActivity activity) {
        return activity.prefs;
    }

    public static UListAdapter getBookmarkAdapter(BrowserActivity activity) {
        return activity.bookmarkAdapter;
    }
}
