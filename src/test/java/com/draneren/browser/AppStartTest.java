/*
 * Starts BrowserActivity under Robolectric in four ways: from the launcher, with a VIEW intent,
 * with a query extra, and with intents delivered while it already runs. Each case checks the shown
 * address, the tab count, the tab counter text and the home bookmark grid. start, browser,
 * currentUrl and idle come from the statically imported Screens, and AppTest resets the app's
 * singletons before each case.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.draneren.browser.activity.browser.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 1 and 2: the start, and pages opened from other apps.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensHomeWithDefaultBookmarks() {
        // Resolving the launcher intent first confirms that the home icon leads to
        // BrowserActivity; the activity is then started with that same intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(BrowserActivity.class.getName(), screen);
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrowserApp);

        BrowserActivity activity = start(BrowserActivity.class, launcher).get();

        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_tab_count)).getText().toString());
        assertTrue(activity.bookmarkGrid.isShown());
        // A fresh run shows four default bookmarks on the single first tab, which still holds
        // about:blank.
        assertEquals(4, activity.bookmarkGrid.getAdapter().getItemCount());
        assertEquals("about:blank", currentUrl(activity));
    }

    @Test
    public void viewIntentAtLaunchLoadsTheAddress() {
        BrowserActivity activity = start(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))).get();

        assertEquals("https://example.com/a", currentUrl(activity));
        assertEquals(1, activity.tabManager.getTabCount());
        // The grid may not exist when a page loads at start, so a null grid counts as not shown.
        assertFalse(activity.bookmarkGrid != null && activity.bookmarkGrid.isShown());
    }

    @Test
    public void queryExtraAtLaunchSearchesWithTheDefaultEngine() {
        BrowserActivity activity = start(BrowserActivity.class,
                new Intent().putExtra("query", "cats")).get();

        // With default preferences, the query goes to the default engine's search address with the
        // word appended.
        assertEquals("https://m.baidu.com/s?word=cats", currentUrl(activity));
    }

    @Test
    public void intentsWhileRunningLoadOnTheHomeTabThenInANewTab() {
        ActivityController<BrowserActivity> controller = browser();
        BrowserActivity activity = controller.get();

        // The first intent after start reuses the single home tab instead of opening a second one.
        controller.newIntent(new Intent().putExtra("OPEN", "https://example.com/first"));
        assertEquals("https://example.com/first", currentUrl(activity));
        assertEquals(1, activity.tabManager.getTabCount());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")));
        // The VIEW intent received while the app runs is checked only after idle(); by then it has
        // opened a second tab and the counter reads 2.
        idle();
        assertEquals("http://example.org/", currentUrl(activity));
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.txt_tab_count)).getText().toString());
    }
}
