/*
 * Keeps the browser's tabs in a SparseArray keyed by increasing tab ids, while the other methods
 * address tabs by their position in it. The current tab is shown in the container view.
 * currentIndex is that position, or -1 when no tab is current, and methods that reach the current
 * tab check hasNoCurrentTab first. Selecting, adding and removing tabs report positions to the
 * WebCallbacks, and removing the last tab opens a new home tab. All tabs share one
 * NullPageHandler, and resetState takes in changes from the shared PageState.
 */
package app.web;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebView;

public class TabManager implements TabHost {

    public Activity activity;
    public WebCallbacks callbacks;
    public String homeUrl;
    public SparseArray<Tab> tabs = new SparseArray<>();
    public int nextTabId = 0;
    public int currentIndex = -1;
    public ViewGroup container;
    public PageEventHandler pageHandler;
    public PageState pageState;

    public TabManager(Activity activity, ViewGroup container, WebCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.pageHandler = new NullPageHandler(this, callbacks);
        this.container = container;
        this.pageState = PageState.getInstance();
        this.homeUrl = pageState.homeUrl;
    }

    /**
     * Loads the URL in the current tab, or the home URL when it is null,
     * unless the callbacks take over the URL.
     *
     * @param url URL to load
     */
    @Override
    public void loadUrl(String url) {
        // The override check sees the URL as given, possibly null, before the home URL replaces a
        // null.
        if (hasNoCurrentTab()) return;
        else if (pageHandler.callbacks.shouldOverrideUrl(url)) return;
        url = url != null ? url : homeUrl;
        final WebTab webTab = (WebTab) getCurrentTab();
        webTab.webView.loadUrl(url);
    }

    @Override
    public void selectTab(int index) {
        int previous = currentIndex;
        if (isInvalidIndex(index)) return;
        else if (previous == index) return;
        // The container only ever holds the current tab's WebView.
        container.removeAllViews();
        container.addView(((WebTab) tabs.valueAt(index)).webView);
        currentIndex = index;
        // onTabActivated fires for the new position, then again for the previous one if that was
        // valid.
        setTabActive(index, true);
        if (!isInvalidIndex(previous))
            setTabActive(previous, false);
        pageHandler.onUrlChanged(getCurrentUrl());
        callbacks.onUrlChanged(getCurrentUrl());
        callbacks.onTitleChanged(getCurrentTitle());
        // Falls back to 100 when no tab is current.
        int progress = hasNoCurrentTab() ? 100 : ((WebTab) getCurrentTab()).webView.getProgress();
        callbacks.onProgressChanged(progress);
    }

    private void setTabActive(int index, boolean active) {
        if (index >= 0 && index < tabs.size()) {
            Tab tab = tabs.valueAt(index);
            if (tab != null && active)
                ((WebTab) tab).resume();
            else if (tab != null)
                ((WebTab) tab).pause();
            callbacks.onTabActivated(index);
        }
    }

    @Override
    public void goForward() {
        if (hasNoCurrentTab()) return;
        WebView webView = ((WebTab) getCurrentTab()).webView;
        if (webView.canGoForward())
            webView.goForward();
    }

    /**
     * Refreshes every tab when the shared {@link PageState} has changed
     * since the last reset, then takes over its home URL.
     */
    @Override
    public void resetState() {
        // Version 0 means PageState is unchanged since the last reset; a new PageState starts at
        // 1, so the first call applies.
        if (pageState.version == 0) return;
        int i = 0, len = tabs.size();
        while (i < len) {
            ((WebTab) tabs.valueAt(i)).applyUserAgent();
            i++;
        }
        this.homeUrl = pageState.homeUrl;
        pageState.version = 0;
    }

    @Override
    public void addTab(boolean makeActive, String url) {
        url = url != null ? url : homeUrl;
        WebTab tab = new WebTab(activity, url, pageHandler);
        tab.id = nextTabId++;
        // Ids only grow, so append keeps the keys sorted and the new tab lands at the old size;
        // with 3 tabs it goes to position 3.
        int index = tabs.size();
        tabs.append(tab.id, tab);
        callbacks.onTabAdded(index);
        if (makeActive) selectTab(index);
    }

    public final Tab getCurrentTab() {
        // Precondition: a tab is current; callers check hasNoCurrentTab first.
        return tabs.valueAt(currentIndex);
    }

    @Override
    public void removeTab(int index) {
        int current = currentIndex;
        if (isInvalidIndex(index)) return;
        Tab tab = tabs.valueAt(index);
        // Clearing currentIndex before removal leaves no current tab while the callbacks run, and
        // means selectTab below has no previous tab to pause.
        if (index == current) {
            container.removeAllViews();
            currentIndex = -1;
        }
        tabs.removeAt(index);
        callbacks.onTabRemoved(index);
        ((WebTab) tab).destroyWebView();
        // Selects the left neighbour, else the new first tab, else opens a home tab, so a tab
        // always exists. When an earlier tab goes, the index shifts: with A, B, C and C current at
        // 2, removing A moves C to 1.
        if (index == current) {
            if (index > 0) selectTab(index - 1);
            else if (tabs.size() > 0)
                selectTab(0);
            else
                addTab(true, null);
        } else if (index < current) currentIndex -= 1;
    }

    public final boolean isInvalidIndex(int index) {
        return index < 0 || index >= tabs.size();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public String getCurrentTitle() {
        String title = null;
        if (!hasNoCurrentTab())
            title = ((WebTab) getCurrentTab()).getPageTitle();
        return title != null ? title : "";
    }

    public String getCurrentUrl() {
        String url = null;
        if (!hasNoCurrentTab())
            url = ((WebTab) getCurrentTab()).getPageUrl();
        return url != null ? url : "";
    }

    public final boolean hasNoCurrentTab() {
        return currentIndex < 0 || currentIndex >= tabs.size();
    }

}
