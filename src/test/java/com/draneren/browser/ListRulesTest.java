/*
 * Checks rules shared by the list screens rather than their main jobs. These are multi-select and
 * delete on the bookmark page, the actions the history page's selection menu offers, how an
 * interrupted storage-permission request is treated, and the script editor reloading a stored
 * script by id and writing nothing when left unchanged. Data goes straight into the managers' DAOs
 * before the screen starts, so each test reads what the screen built from storage.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.record.RecordActivity;
import com.draneren.browser.activity.record.RecordFragment;
import com.draneren.browser.activity.scripts.EditScriptActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.model.FavoriteEntry;
import app.model.HistoryEntry;
import app.model.VisitedSiteEntry;
import app.settings.BookmarkManager;
import app.settings.CacheManager;
import app.settings.ScriptManager;

/**
 * The rules under the list screens' jobs: selection, deletion, stored ids, permissions, the editor.
 */
public class ListRulesTest extends AppTest {

    @Test
    public void deletingSeveralBookmarksRemovesExactlyThoseAndEmptiesToTheEmptyState() {
        BookmarkManager manager = BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            HistoryEntry entry = new HistoryEntry();
            entry.title = "b" + i;
            // Dates 3000, 2999 and 2998 give b0 to b2 distinct modification times, so the list
            // order is fixed; deleting rows 0 and 2 leaves b1 whichever direction the list sorts.
            entry.modifiedDate = new Date(3000 - i);
            manager.bookmarkDao.insert(entry);
        }
        RecordFragment page = recordPage(start(RecordActivity.class, null).get(), true);

        // A long press starts selection mode with that row selected; a plain click while in that
        // mode adds row 2 instead of opening it.
        row(page.recyclerView, 0).performLongClick();
        row(page.recyclerView, 2).performClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deletion waits for the confirm dialog; after answer(OK) the adapter holds only the
        // unselected middle row.
        answer(OK);
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("b1", ((HistoryEntry) page.adapter.getItem(0)).title);

        row(page.recyclerView, 0).performLongClick();
        // Clicking the only selected row deselects it, and with nothing selected the action mode
        // closes and the field goes back to null.
        row(page.recyclerView, 0).performClick();
        assertNull(page.actionMode);
        row(page.recyclerView, 0).performLongClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        answer(OK);
        // The count comes from the DAO, so the deletion reached storage and not only the adapter;
        // the empty-state view shows once the list is empty.
        assertEquals(0, manager.bookmarkDao.count());
        assertTrue(page.getView().findViewById(R.id.empty_state_container).isShown());
    }

    @Test
    public void historyRowsOfferOnlyWhatAppliesToHistory() {
        // The visit is stored before RecordActivity starts; page 1 of its ViewPager is history,
        // and idle lets the pager create that fragment.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).historyDao
                .insert(new VisitedSiteEntry(null, "https://example.com/", "Example", new Date()));
        RecordActivity activity = start(RecordActivity.class, null).get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecordFragment history = recordPage(activity, false);

        row(history.recyclerView, 0).performLongClick();
        Menu menu = history.actionMode.getMenu();

        // On history rows only copying the URL is offered; edit, delete and mark-read are hidden.
        assertTrue(menu.findItem(R.id.action_copy_url).isVisible());
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_mark_read).isVisible());
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsRefused() {
        BrowserActivity activity = onPage("https://example.com/");
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://example.com/f.zip",
                "agent", "attachment; filename=f.zip", "application/zip", 10);

        // A grant arriving under another request code is ignored, and no snackbar appears.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertNull(snackbar(activity));
        // Empty permission and result arrays, which Android delivers when the request was
        // interrupted, are handled as a refusal: the refusal snackbar shows and nothing is
        // downloaded.
        activity.onRequestPermissionsResult(124, new String[0], new int[0]);

        assertEquals("Storage permission is needed to download files", snackbar(activity));
        assertNull(lastDownload());
    }

    @Test
    public void reopenedScriptShowsItsSitesAndUnchangedBackWritesNothing() {
        FavoriteEntry script = new FavoriteEntry();
        script.setName("Greet");
        script.setCode("alert(1)");
        script.setEnabled(true);
        // Two hosts in the separator format; the editor splits them into two list rows, with no
        // empty rows from the leading or trailing marker.
        script.setPatterns("|$|SEPARATOR|$|a.example|$|SEPARATOR|$|b.example|$|SEPARATOR|$|");
        Date created = new Date(1000);
        script.createdDate = created;
        ScriptManager.getInstance(RuntimeEnvironment.getApplication()).scriptDao.insert(script);

        // The editor finds the script by the s_id extra; s_pos is passed along with it.
        EditScriptActivity editor = start(EditScriptActivity.class,
                new Intent().putExtra("s_id", script.id).putExtra("s_pos", 0)).get();
        assertEquals("Greet", ((TextView) editor.findViewById(R.id.name)).getText().toString());
        assertEquals(2, editor.adapter.getItemCount());
        assertEquals("b.example", editor.adapter.getItem(1));

        // Backing out without edits returns RESULT_CANCELED, and the stored createdDate still
        // equals the one set above, so no save overwrote the row.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(created, ScriptManager.getInstance(editor).loadScript(script.id).createdDate);
    }
}
