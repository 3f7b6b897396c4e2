/*
 * Exercises the options menu and the home grid of BrowserActivity. openMenu taps the options
 * button and returns the popup's menu, choose reopens it and fires one item by id, and
 * startedScreen reports which activity that item launched. Each menu choice is then checked
 * against the WebView shadow, the snackbar, the started intent, the tab manager or stored
 * bookmarks. The grid test drags a cell, restarts the activity, and expects the new order to
 * survive and a cell tap to load its bookmark.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.download.DownloadActivity;
import com.draneren.browser.activity.record.RecordActivity;
import com.draneren.browser.activity.settings.SettingsActivity;
import com.draneren.browser.dao.BookmarkDao;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.model.FavoriteEntry;
import app.settings.BookmarkManager;
import app.settings.ScriptManager;

/**
 * Jobs 7 and 8: the options menu and the home grid.
 */
public class MenuAndGridTest extends AppTest {

    /**
     * Declared in this class, so it takes precedence over the onPage brought in by the static
     * Screens import; it only starts the activity with the OPEN extra and returns it, with no
     * further setup.
     */
    private static BrowserActivity onPage(String url) {
        return start(BrowserActivity.class, new Intent().putExtra("OPEN", url)).get();
    }

    private static Menu openMenu(BrowserActivity activity) {
        // idle lets the click build and show the popup before its menu is read.
        activity.findViewById(R.id.btn_options).performClick();
        idle();
        return activity.optionsMenu.getMenu();
    }

    private static void choose(BrowserActivity activity, int item) {
        // The menu is opened anew for every choice, so an earlier item that closed the popup does
        // not affect the next.
        openMenu(activity).performIdentifierAction(item, 0);
        idle();
    }

    private static String startedScreen(BrowserActivity activity, int item) {
        choose(activity, item);
        return started(activity).getComponent().getClassName();
    }

    @Test
    public void menuOpensSettingsBookmarksAndDownloads() {
        BrowserActivity activity = browser().get();

        assertEquals(SettingsActivity.class.getName(), startedScreen(activity, R.id.action_settings));
        assertEquals(RecordActivity.class.getName(), startedScreen(activity, R.id.action_history));
        assertEquals(DownloadActivity.class.getName(), startedScreen(activity, R.id.action_downloads));
    }

    @Test
    public void menuActsOnThePage() {
        BrowserActivity activity = onPage("https://example.com/");

        choose(activity, R.id.action_reload);
        // Reload reaches the WebView exactly once.
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        choose(activity, R.id.action_save_bookmark);
        assertEquals("Bookmark saved", snackbar(activity));
        // The saved bookmark is looked up by URL in the bookmark table, and exactly one row must
        // match.
        assertEquals(1, BookmarkManager.getInstance(activity).bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Url.eq("https://example.com/")).count());

        choose(activity, R.id.action_share_url);
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing goes through a chooser; the text only has to end with the address, leaving room
        // for text before it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/"));

        choose(activity, R.id.action_open_browser);
        Intent other = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Opening in another browser also uses a chooser, with the page address as the wrapped
        // intent's data.
        assertEquals("https://example.com/", other.getDataString());

        choose(activity, R.id.action_show_source);
        // View source opens a second tab and makes it current, with view-source: before the
        // address.
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals("view-source:https://example.com/", currentUrl(activity));

        choose(activity, R.id.action_home);
        // Home acts on the current tab, here the source tab, and leaves it on about:blank.
        assertEquals("about:blank", currentUrl(activity));

        choose(activity, R.id.action_shortcut);
        assertEquals(activity.getString(R.string.toast_use_shortcut), snackbar(activity));
    }

    @Test
    public void userAgentChoiceAppliesToTheOpenTabs() {
        BrowserActivity activity = onPage("https://example.com/");
        activity.tabManager.addTab(false, "https://example.org/");

        choose(activity, R.id.action_desktop_agent);
        // Picks the entry at position 3 of the agent dialog; the choice is applied to every open
        // tab's WebView settings and stored as type 3 in the preferences.
        dialog().getListView().performItemClick(null, 3, 3);
        idle();

        // Tabs are read by index through valueAt, so both the first tab and the one added without
        // switching are checked.
        for (int i = 0; i < activity.tabManager.getTabCount(); i++) {
            String agent = activity.tabManager.tabs.valueAt(i).getWebView().getSettings().getUserAgentString();
            assertTrue(agent, agent.contains("Windows NT 10.0; WOW64"));
        }
        assertEquals(3, activity.prefs.getUserAgentType());
    }

    @Test
    public void scriptMenuRunsAnEnabledScriptOnThePage() {
        FavoriteEntry script = new FavoriteEntry();
        script.setName("Dark");
        script.setCode("document.body.style.background='black'");
        script.setEnabled(true);
        // The script is stored only after the activity starts, yet the scripts submenu must list
        // it, so the test expects the submenu to be filled when the menu opens.
        BrowserActivity activity = onPage("https://example.com/");
        ScriptManager.getInstance(activity).scriptDao.insert(script);

        SubMenu scripts = openMenu(activity).findItem(R.id.action_custom_script).getSubMenu();
        assertEquals("Dark", scripts.getItem(0).getTitle().toString());
        // Running an item loads the code as a javascript: URL, without the semicolon the
        // page-finished path adds, and confirms with a toast.
        activity.optionsMenu.getMenu().performIdentifierAction(scripts.getItem(0).getItemId(), 0);

        assertEquals("javascript:document.body.style.background='black'", currentUrl(activity));
        assertEquals("Script run", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGridOpensABookmarkAndKeepsTheDraggedOrder() {
        ActivityController<BrowserActivity> controller = browser();
        BrowserActivity activity = controller.get();
        RecyclerView grid = activity.bookmarkGrid;

        View first = grid.getChildAt(0);
        // Drags from inside the first cell to a point 30 pixels below the third cell's top edge,
        // moving the first cell further down the grid.
        drag(grid, first.getLeft() + 10, first.getTop() + 10, first.getLeft() + 10, grid.getChildAt(2).getTop() + 30);
        String[] order = new String[4];
        for (int i = 0; i < 4; i++) {
            order[i] = ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString();
        }
        // The order is read from the first four positions; the check only requires that the title
        // that started first is no longer first.
        assertNotEquals("百度一下", order[0]);
        // The activity is fully destroyed, so the second instance has to rebuild the grid from
        // storage.
        controller.pause().stop().destroy();

        BrowserActivity again = browser().get();
        for (int i = 0; i < 4; i++) {
            View cell = again.bookmarkGrid.findViewHolderForAdapterPosition(i).itemView;
            // Each of the four cells must show the same title as before the restart.
            assertEquals(order[i], ((TextView) cell.findViewById(R.id.title)).getText().toString());
        }

        again.bookmarkGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first cell loads the URL of the stored bookmark with that title; unique()
        // expects no two bookmarks to share it.
        assertEquals(BookmarkManager.getInstance(again).bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Title.eq(order[0])).unique().url, currentUrl(again));
    }
}
