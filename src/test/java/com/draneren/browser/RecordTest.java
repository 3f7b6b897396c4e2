/*
 * Drives the bookmarks and history screen by seeding rows straight into the DAOs before the
 * activity starts, so its lists load them on creation. The three private helpers seed a bookmark,
 * read a row's title after a layout pass, and fire a contextual action through the page's action
 * mode. Each test then checks both the adapter on screen and the DAO, calling detachAll before a
 * load wherever an edit must be read back from storage instead of from cached objects.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.record.RecordActivity;
import com.draneren.browser.activity.record.RecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.model.HistoryEntry;
import app.model.VisitedSiteEntry;
import app.settings.BookmarkManager;
import app.settings.CacheManager;

/**
 * Job 15: the bookmarks and history screen.
 */
public class RecordTest extends AppTest {

    private static HistoryEntry bookmark(String title, long time) {
        HistoryEntry entry = new HistoryEntry();
        entry.title = title;
        entry.url = "https://example.com/" + title;
        entry.modifiedDate = new Date(time);
        BookmarkManager.getInstance(RuntimeEnvironment.getApplication()).bookmarkDao.insert(entry);
        return entry;
    }

    /**
     * Goes through row, so the list is laid out first. A position that has no bound view holder
     * makes row throw.
     */
    private static String title(RecordFragment page, int position) {
        return ((TextView) row(page.recyclerView, position).findViewById(R.id.record_title)).getText().toString();
    }

    /**
     * Needs an active action mode, which means a long press must come first. Idling afterwards
     * lets the dialogs and list updates the action posts appear before the test reads them.
     */
    private static void act(RecordFragment page, int item) {
        page.actionMode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void bookmarksListNewestFirstAndATapOpensOne() {
        // With times of 1000 and 2000 ms, "new" is the newer entry, so newest-first order puts it
        // at position 0.
        bookmark("old", 1000);
        bookmark("new", 2000);
        RecordActivity activity = start(RecordActivity.class, null).get();
        RecordFragment bookmarks = recordPage(activity, true);

        assertEquals("new", title(bookmarks, 0));
        assertEquals("old", title(bookmarks, 1));

        // Row 1 is "old", so the started intent must carry its address under the OPEN extra.
        row(bookmarks.recyclerView, 1).performClick();
        Intent open = started(activity);
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.com/old", open.getStringExtra("OPEN"));
    }

    @Test
    public void selectedBookmarksAreRenamedCopiedMarkedAndDeleted() {
        HistoryEntry old = bookmark("old", 1000);
        HistoryEntry fresh = bookmark("new", 2000);
        RecordActivity activity = start(RecordActivity.class, null).get();
        RecordFragment bookmarks = recordPage(activity, true);
        BookmarkManager manager = BookmarkManager.getInstance(activity);

        // A long press starts selection with one item, and the action mode title shows the
        // selected count.
        row(bookmarks.recyclerView, 1).performLongClick();
        assertEquals("1", bookmarks.actionMode.getTitle().toString());
        act(bookmarks, R.id.action_edit);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("Renamed");
        answer(OK);
        // detachAll drops the DAO's cached entities, so load reads the renamed row back from the
        // database.
        manager.bookmarkDao.detachAll();
        assertEquals("Renamed", manager.bookmarkDao.load(old.id).title);

        // Position 0 now holds the renamed bookmark, as the copied url equal to old.url shows.
        row(bookmarks.recyclerView, 0).performLongClick();
        act(bookmarks, R.id.action_copy_url);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(old.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A long press on row 0 followed by a plain click on row 1 selects both, giving a count of
        // 2.
        row(bookmarks.recyclerView, 0).performLongClick();
        row(bookmarks.recyclerView, 1).performClick();
        assertEquals("2", bookmarks.actionMode.getTitle().toString());
        act(bookmarks, R.id.action_mark_read);
        manager.bookmarkDao.detachAll();
        // Mark read sets pinned on every selected entry, so both reloaded rows must have it.
        assertTrue(manager.bookmarkDao.load(old.id).pinned);
        assertTrue(manager.bookmarkDao.load(fresh.id).pinned);

        // Deleting one of the two entries leaves one row in the adapter and one in the DAO. It
        // also ends the action mode and sets it to null.
        row(bookmarks.recyclerView, 1).performLongClick();
        act(bookmarks, R.id.action_delete);
        assertEquals("Delete 1 item?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(OK);
        assertEquals(1, bookmarks.adapter.getItemCount());
        assertEquals(1, manager.bookmarkDao.count());
        assertNull(bookmarks.actionMode);

        // A freshly started browser reads the same bookmark store, so its grid must list the
        // renamed entry.
        List<String> grid = new ArrayList<>();
        for (Object item : browser().get().bookmarkAdapter.getItems()) {
            grid.add(((HistoryEntry) item).title);
        }
        assertTrue(grid.contains("Renamed"));
    }

    @Test
    public void historyListsNewestFirstAndClearsToItsEmptyState() {
        CacheManager history = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        List<VisitedSiteEntry> visits = new ArrayList<>();
        // Inserts 205 visits at 0 to 204 seconds. The screen loads only 200 of them, with the
        // newest, Page 204, first.
        for (int i = 0; i < 205; i++) {
            visits.add(new VisitedSiteEntry(null, "https://example.com/" + i, "Page " + i, new Date(i * 1000L)));
        }
        history.historyDao.insertInTx(visits);
        RecordActivity activity = start(RecordActivity.class, null).get();
        RecordFragment page = recordPage(activity, false);

        assertEquals(200, page.adapter.getItemCount());
        assertEquals("Page 204", title(page, 0));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // With rows present the empty-state container stays hidden. The activity's clear menu item
        // then empties both the adapter and the DAO and reveals it.
        assertFalse(page.getView().findViewById(R.id.empty_state_container).isShown());
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        idle();
        assertEquals(0, page.adapter.getItemCount());
        assertEquals(0, history.historyDao.count());
        assertTrue(page.getView().findViewById(R.id.empty_state_container).isShown());
    }
}
