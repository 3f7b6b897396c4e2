/*
 * Exercises rules behind BrowserActivity through its tab manager, WebView clients, title bar and
 * preferences. These cover the selection after closing tabs, how download links are decoded, which
 * schemes leave the browser, host filtering, per-host scripts, swipe thresholds, first-run
 * bookmarks, and custom search and home addresses. onPage, navigate, client, chrome and swipe come
 * from Screens.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.draneren.browser.activity.browser.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.FavoriteEntry;
import app.settings.BookmarkManager;
import app.settings.HostsFilter;
import app.settings.ScriptManager;

/**
 * The rules under the browser screen's jobs: tabs, links, the filter, scripts, swipes, settings.
 */
public class BrowserRulesTest extends AppTest {

    @Test
    public void closingTabsKeepsTheRightOneSelected() {
        BrowserActivity activity = onPage("https://example.com/0");
        activity.tabManager.addTab(true, "https://example.com/1");
        activity.tabManager.addTab(true, "https://example.com/2");

        // Removing a tab before the selected one shifts the selection down: the third tab moves
        // from index 2 to 1 and stays shown.
        activity.tabManager.removeTab(0);
        assertEquals(1, activity.tabManager.currentIndex);
        assertEquals("https://example.com/2", currentUrl(activity));

        // Closing the selected tab when it is the last one moves the selection to the tab before
        // it.
        activity.tabManager.removeTab(1);
        assertEquals("https://example.com/1", currentUrl(activity));

        // Closing the only tab leaves one blank tab, never zero.
        activity.tabManager.removeTab(0);
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals("about:blank", currentUrl(activity));
    }

    @Test
    public void downloadLinksOfEveryFormatAreDecoded() {
        BrowserActivity activity = onPage("https://example.com/");
        // Base64 of "http://example.com/a.zip?x=1", and of ".../b.zip" between "[FLASHGET]" markers
        navigate(activity, "qqdl://aHR0cDovL2V4YW1wbGUuY29tL2EuemlwP3g9MQ==");
        // The decoded address is checked only after storage access is answered yes.
        allowStorage(activity, true);
        assertEquals("http://example.com/a.zip?x=1", lastDownload());

        // The text after & is ignored; only the address between the markers is downloaded.
        navigate(activity, "flashget://W0ZMQVNIR0VUXWh0dHA6Ly9leGFtcGxlLmNvbS9iLnppcFtGTEFTSEdFVF0=&abc");
        allowStorage(activity, true);
        assertEquals("http://example.com/b.zip", lastDownload());
    }

    @Test
    public void onlyWebAddressesStayInTheBrowser() {
        BrowserActivity activity = onPage("https://example.com/");

        // Both groups are told apart by navigate's result alone: file and javascript addresses
        // give false, and app schemes give true.
        assertFalse(navigate(activity, "file:///sdcard/Download/page.html"));
        assertFalse(navigate(activity, "javascript:location.href='https://example.com/'"));
        assertTrue(navigate(activity, "market://details?id=com.example.app"));
        assertTrue(navigate(activity, "baidubox://open"));
    }

    @Test
    public void filterMatchesHostsWithoutWwwAndLeavesFlaggedPagesAlone() throws Exception {
        BrowserActivity activity = onPage("https://example.com/");
        // The host list fills in the background, so the test waits up to 500 × 10 ms, about five
        // seconds, for a known entry.
        for (int i = 0; i < 500 && !HostsFilter.hosts.contains("doubleclick.net"); i++) {
            Thread.sleep(10);
        }
        WebView view = webView(activity);

        assertNotNull(client(activity).shouldInterceptRequest(view, request("https://www.doubleclick.net/x.js")));
        assertNull(client(activity).shouldInterceptRequest(view, request("https://notdoubleclick.net/x.js")));

        // Once a page from a listed host has started, that host's own requests are no longer
        // intercepted.
        client(activity).onPageStarted(view, "https://doubleclick.net/", null);
        assertNull(client(activity).shouldInterceptRequest(view, request("https://doubleclick.net/x.js")));
    }

    @Test
    public void aPageRunsEachMatchingScriptOnceAndOnlyOnItsWholeHost() {
        ScriptManager scripts = ScriptManager.getInstance(RuntimeEnvironment.getApplication());
        // The first code carries a javascript: prefix to show that the prefix is dropped when
        // scripts are joined.
        for (String code : new String[]{"javascript:a()", "b()"}) {
            FavoriteEntry script = new FavoriteEntry();
            script.setCode(code);
            // The separator splits the patterns: x.example does not match the page, while
            // example.com does.
            script.setPatterns("|$|SEPARATOR|$|x.example|$|SEPARATOR|$|example.com|$|SEPARATOR|$|");
            scripts.scriptDao.insert(script);
        }
        BrowserActivity activity = onPage("https://example.com/");
        WebView view = webView(activity);

        // At progress 50, both matching scripts run as one javascript: load, each followed by a
        // semicolon.
        chrome(activity).onProgressChanged(view, 50);
        assertEquals("javascript:a();b();", currentUrl(activity));
        view.loadUrl("https://example.com/other");
        // Finishing the same page does not run the scripts again, so the address stays at /other.
        client(activity).onPageFinished(view, "https://example.com/");
        assertEquals("https://example.com/other", currentUrl(activity));

        client(activity).onPageStarted(view, "https://www.example.com:8080/", null);
        client(activity).onPageFinished(view, "https://www.example.com:8080/");
        assertEquals("https://example.com/other", currentUrl(activity));
    }

    @Test
    public void shortOrVerticalTitleSwipesOnlyBounceBack() {
        BrowserActivity activity = onPage("https://example.com/");
        history(activity, "https://example.com/a", "https://example.com/b");
        View title = activity.findViewById(R.id.txt_title);

        // One swipe is horizontal but too short and the other is mostly vertical. Neither goes
        // back in history or starts an activity, and the toolbar ends at zero offset.
        swipe(title, 10, 20, 200, 20);
        swipe(title, 100, 10, 110, 300);

        assertEquals(0, org.robolectric.Shadows.shadowOf(webView(activity)).getGoBackInvocations());
        assertNull(started(activity));
        assertEquals(0f, activity.findViewById(R.id.toolbar).getTranslationX(), 0f);
    }

    @Test
    public void defaultBookmarksAreInsertedOnTheFirstRunOnly() {
        // The first run inserts the defaults; a second run after destroy must not add them again,
        // so the count stays at four.
        browser().pause().stop().destroy();
        browser();

        assertEquals(4, BookmarkManager.getInstance(RuntimeEnvironment.getApplication()).bookmarkDao.count());
    }

    @Test
    public void customSearchAndHomeAddressesNeedAScheme() {
        // The custom search and home addresses lack a scheme: search falls back to the Google
        // address and home to about:blank.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("search_engine", "4").putString("search_engine_url", "search.example/?q=")
                .putString("home_type", "2").putString("home_url", "home.example").commit();

        BrowserActivity activity = start(BrowserActivity.class, new Intent().putExtra("query", "owls")).get();

        assertEquals("https://www.google.com/search?q=owls", currentUrl(activity));
        assertEquals("about:blank", activity.homeUrl);
    }
}
