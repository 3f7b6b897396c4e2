/*
 * Drives BrowserActivity through the helpers in Screens to check how the browser treats addresses
 * a page cannot load itself. These are mail and phone links, intent and custom-scheme app links,
 * thunder links and requests to listed ad hosts, plus stored scripts run when a page finishes.
 * Each test opens a page, hands a link or request to the activity or its WebView client, then
 * reads back the started intent, the snackbar, the last queued download or the current URL. App
 * links need a fake resolver entry from installAppFor before navigation, and the ad test must wait
 * for the hosts list to load.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.draneren.browser.activity.browser.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.FavoriteEntry;
import app.settings.HostsFilter;
import app.settings.ScriptManager;

/**
 * Jobs 10 to 12: special links, ad blocking and user scripts.
 */
public class LinksAndScriptsTest extends AppTest {

    /** An app on the device that handles what the link opens. */
    private static void installAppFor(String link) throws Exception {
        // Builds the intent the link would launch, with the BROWSABLE category added; for an
        // intent: URI, parseUri takes the scheme, path and package out of the URI's fragment
        // fields.
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        // Component and selector are cleared before registering, so the fake app is found only for
        // an intent of this same stripped form.
        intent.setComponent(null);
        intent.setSelector(null);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "com.example.app.Main";
        // Registers the made-up activity with Robolectric's package manager, so resolving that
        // intent returns one match and the browser sees the link as openable by an app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /**
     * navigate returns true when the browser takes the link over instead of letting the WebView
     * load it; started yields the intent the activity launched most recently.
     */
    @Test
    public void mailAndPhoneLinksOpenTheirApps() {
        BrowserActivity activity = onPage("https://example.com/");

        // A mailto link goes through a chooser, so the real intent sits in EXTRA_INTENT: a SENDTO
        // with the address in the EXTRA_EMAIL array and the subject query parameter moved to
        // EXTRA_SUBJECT.
        assertTrue(navigate(activity, "mailto:ann@example.com?subject=Hi"));
        Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // A tel link is launched directly, not through a chooser, as a plain VIEW that keeps the
        // original URI.
        assertTrue(navigate(activity, "tel:12345"));
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // Ordinary web addresses stay with the WebView, and a mailto that only appears inside a
        // query string does not count as a mail link.
        assertFalse(navigate(activity, "https://example.com/next"));
        assertFalse(navigate(activity, "https://example.com/share?to=mailto:ann@example.com"));
    }

    /**
     * For app links the browser first asks with a snackbar and launches the app only when the
     * snackbar's action is tapped.
     */
    @Test
    public void appLinksOfferToOpenTheApp() throws Exception {
        BrowserActivity activity = onPage("https://example.com/");
        String scan = "intent://scan/#Intent;scheme=zxing;package=com.example.app;end";
        installAppFor(scan);
        installAppFor("tg://resolve?domain=news");

        assertTrue(navigate(activity, scan));
        assertEquals("Open this link in an app?", snackbar(activity));
        snackbarAction(activity);
        Intent opened = started(activity);
        assertEquals("zxing://scan/", opened.getDataString());
        assertEquals("com.example.app", opened.getPackage());

        assertTrue(navigate(activity, "tg:resolve?domain=news"));
        snackbarAction(activity);
        assertEquals("tg://resolve?domain=news", started(activity).getDataString());
    }

    @Test
    public void thunderLinkIsDecodedAndDownloaded() {
        BrowserActivity activity = onPage("https://example.com/");

        // thunder:// + Base64 of "AA" + address + "ZZ"
        assertTrue(navigate(activity, "thunder://QUFodHRwOi8vZGwuZXhhbXBsZS5jb20vZmlsZXMvbW92aWUubXA0Wlo="));
        // The download waits for the storage permission answer; a row reaches the download manager
        // only after allowStorage grants it.
        allowStorage(activity, true);

        assertEquals("http://dl.example.com/files/movie.mp4", lastDownload());
        // The download title is the last path segment of the decoded address.
        assertEquals("movie.mp4", lastDownload(DownloadManager.COLUMN_TITLE));
    }

    @Test
    public void listedAdHostsGetAnEmptyResponseUnlessTheFilterIsOff() throws Exception {
        ActivityController<BrowserActivity> controller = start(BrowserActivity.class,
                new Intent().putExtra("OPEN", "https://example.com/"));
        BrowserActivity activity = controller.get();
        // The hosts list fills in the background after start; the loop polls every 10 ms for up to
        // 500 rounds, about five seconds, then goes on either way, so a slow load surfaces as a
        // failing assertion below.
        for (int i = 0; i < 500 && !HostsFilter.hosts.contains("doubleclick.net"); i++) {
            Thread.sleep(10);
        }
        WebView view = webView(activity);

        // A listed host gets a response whose body has zero bytes available, while an unlisted
        // host gets null, which leaves the WebView to load it as usual.
        WebResourceResponse ad = client(activity).shouldInterceptRequest(view, request("https://doubleclick.net/ad.js"));
        assertEquals(0, ad.getData().available());
        assertNull(client(activity).shouldInterceptRequest(view, request("https://example.com/app.js")));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pref_key_hosts_filter), false).commit();
        // The lifecycle is cycled so the activity picks up the committed preference; afterwards
        // even the listed host gets null.
        controller.pause().stop().restart().resume();
        assertNull(client(activity).shouldInterceptRequest(view, request("https://doubleclick.net/ad.js")));
    }

    @Test
    public void scriptsRunOnThePagesWhoseHostTheirPatternsName() {
        FavoriteEntry script = new FavoriteEntry();
        script.setCode("document.title='ok'");
        // Patterns are one string with the separator marker before and after each host; this one
        // names only example.com.
        script.setPatterns("|$|SEPARATOR|$|example.com|$|SEPARATOR|$|");
        ScriptManager.getInstance(RuntimeEnvironment.getApplication()).scriptDao.insert(script);
        BrowserActivity activity = onPage("https://example.com/");
        WebView view = webView(activity);

        client(activity).onPageFinished(view, "https://example.com/page");
        // Finishing a page on a matching host loads the script as a javascript: URL, with a
        // semicolon appended to the code.
        assertEquals("javascript:document.title='ok';", currentUrl(activity));

        // The view is moved to another host first, otherwise currentUrl would still show the
        // javascript: URL; example.org matches no pattern, so the URL stays as loaded.
        view.loadUrl("https://example.org/");
        client(activity).onPageStarted(view, "https://example.org/", null);
        client(activity).onPageFinished(view, "https://example.org/");
        assertEquals("https://example.org/", currentUrl(activity));
    }
}
