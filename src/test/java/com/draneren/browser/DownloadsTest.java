/*
 * Drives DownloadActivity against Robolectric's shadow DownloadManager. queued enqueues a download
 * through DownloadHelper and then sets its status and sizes on the shadow request, so the screen
 * reads states that no real transfer produced. The tests check row titles and size text, live
 * updates after a content change notification, and opening finished files. They also cover the
 * selection action mode's copy, restart and delete actions, and confirm that the list survives a
 * restart of the screen.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.download.DownloadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import app.download.manager.DownloadHelper;

/**
 * Job 16: the downloads screen.
 */
public class DownloadsTest extends AppTest {

    /** A download the app queued, as DownloadManager reports it. */
    private static long queued(String name, int status, long size) {
        Context app = RuntimeEnvironment.getApplication();
        long id = DownloadHelper.getInstance(app).enqueue("https://example.com/" + name, name, true);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setStatus(status);
        request.setTotalSize(size);
        // A finished download reports all its bytes, any other status half: a running 2048-byte
        // download reports 1024, shown as 1.0 KB/2.0 KB.
        request.setBytesSoFar(status == DownloadManager.STATUS_SUCCESSFUL ? size : size / 2);
        return id;
    }

    private static String text(DownloadActivity activity, int position, int view) {
        return ((TextView) row(activity.recyclerView, position).findViewById(view)).getText().toString();
    }

    private static void act(DownloadActivity activity, int item) {
        // Runs a menu item of the open selection action mode, then lets posted work finish so the
        // list reflects the action.
        activity.selector.actionMode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void listsTheDownloadsAndFollowsTheirProgress() {
        long running = queued("movie.mp4", DownloadManager.STATUS_RUNNING, 2048);
        queued("app.apk", DownloadManager.STATUS_SUCCESSFUL, 1536);
        DownloadActivity activity = start(DownloadActivity.class, null).get();

        // Rows appear in reverse order of queuing, so app.apk, queued second, is row 0.
        assertEquals("app.apk", text(activity, 0, R.id.durl_title));
        // 1536 bytes is 1.5 KB; a finished row shows only its total size.
        assertEquals("1.5 KB", text(activity, 0, R.id.durl_subtitle));
        assertEquals("movie.mp4", text(activity, 1, R.id.durl_title));
        assertEquals("1.0 KB/2.0 KB", text(activity, 1, R.id.durl_subtitle));
        assertTrue(row(activity.recyclerView, 1).findViewById(R.id.durl_deleted).isShown());

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(running)).setStatus(DownloadManager.STATUS_FAILED);
        // Changing the shadow status alone does not refresh the row; the change notification on
        // the my_downloads URI makes the screen reload.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + running), null);
        idle();
        assertEquals("Failed", text(activity, 1, R.id.durl_subtitle));
    }

    @Test
    public void tapOpensAFinishedFileWithAnAppOrTheBrowserOrSaysItCannot() {
        // On a device the public Downloads folder lies inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Given the reverse order, the rows read song.mp3, page.html, notes.txt.
        queued("notes.txt", DownloadManager.STATUS_SUCCESSFUL, 10);
        queued("page.html", DownloadManager.STATUS_SUCCESSFUL, 10);
        queued("song.mp3", DownloadManager.STATUS_SUCCESSFUL, 10);
        DownloadActivity activity = start(DownloadActivity.class, null).get();

        row(activity.recyclerView, 0).performClick();
        Intent viewer = started(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is shared through a content URI from the app's provider, with an audio type for
        // the .mp3.
        assertEquals("content://com.example.browser.provider/external/Download/song.mp3", viewer.getDataString());
        assertEquals("audio/mpeg", viewer.getType());

        // checkActivities(true) makes a start fail when no activity handles the intent, so the
        // text file finds no viewer and a snackbar appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(activity.recyclerView, 2).performClick();
        assertEquals("No app can open this file", snackbar(activity));

        row(activity.recyclerView, 1).performClick();
        Intent browser = started(activity);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("OPEN").startsWith("file://"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionCopiesRestartsAndDeletesAndTheListIsKept() {
        queued("a.zip", DownloadManager.STATUS_SUCCESSFUL, 10);
        queued("b.zip", DownloadManager.STATUS_FAILED, 10);
        queued("c.zip", DownloadManager.STATUS_SUCCESSFUL, 10);
        ActivityController<DownloadActivity> controller = start(DownloadActivity.class, null);
        DownloadActivity activity = controller.get();

        // A long press starts selection with one row, a.zip, and the action mode title counts the
        // selected rows.
        row(activity.recyclerView, 2).performLongClick();
        assertEquals("1", activity.selector.actionMode.getTitle().toString());
        act(activity, R.id.action_copy_url);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/a.zip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Restarting b.zip queues it again: it moves to the top while the count stays at three.
        row(activity.recyclerView, 1).performLongClick();
        act(activity, R.id.action_download_prop);
        assertEquals("https://example.com/b.zip", lastDownload());
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("b.zip", text(activity, 0, R.id.durl_title));

        // A long press followed by a plain tap while selecting picks two rows, 1 and 2 in the new
        // order.
        row(activity.recyclerView, 1).performLongClick();
        row(activity.recyclerView, 2).performClick();
        act(activity, R.id.action_delete);
        assertEquals("Delete 2 items?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The dialog's check box is ticked before confirming; afterwards one row remains and the
        // action mode closes.
        find(dialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        answer(OK);
        assertEquals(1, activity.adapter.getItemCount());
        assertNull(activity.selector.actionMode);

        // After the screen is destroyed and started again, the deleted rows are still gone and
        // b.zip remains.
        controller.pause().stop().destroy();
        DownloadActivity again = start(DownloadActivity.class, null).get();
        assertEquals(1, again.adapter.getItemCount());
        assertEquals("b.zip", text(again, 0, R.id.durl_title));
    }
}
