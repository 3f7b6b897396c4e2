/*
 * Covers the long-press menu on a page and downloads that pages start. The longPress helper plays
 * a touch held past the long-press timeout on the WebView, then posts to the current tab's
 * uiHandler the answer the WebView's hit lookup would give. It returns the popup's list, so item
 * and choose can read and tap rows. Download tests go through the WebView's download listener or a
 * menu entry, grant or refuse storage with allowStorage, and check the download manager, the
 * snackbar and the started intents.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.download.DownloadActivity;

import org.junit.Test;

import app.web.WebTab;

/**
 * Jobs 13 and 14: the long-press menu, and downloads started by pages.
 */
public class LongPressAndDownloadTest extends AppTest {

    /**
     * A long press on the page at x, y; the page then answers the WebView's question about what
     * lies there, as requestFocusNodeHref does.
     */
    private static RecyclerView longPress(BrowserActivity activity, int x, int y, String url, String src) {
        View page = webView(activity);
        // Both events share one down time; the up carries the current time, which idleFor has
        // moved past the long-press timeout plus 100 ms, so the view sees a long press and not a
        // tap.
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

        WebTab tab = (WebTab) activity.tabManager.getCurrentTab();
        // obtainMessage targets the tab's uiHandler; the bundle's title, url and src fields mirror
        // what requestFocusNodeHref fills in, and a null url or src stands for no link or no image
        // at that spot.
        Message answer = tab.uiHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("title", "Docs");
        data.putString("url", url);
        data.putString("src", src);
        answer.setData(data);
        answer.sendToTarget();
        // idle runs the handler so the menu is built and shown before the assertion.
        idle();
        assertTrue(activity.contextMenu.popupWindow.isShowing());
        return (RecyclerView) activity.contextMenu.popupWindow.getContentView();
    }

    private static String item(RecyclerView menu, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the position must
        // be on screen; the menus here hold two rows.
        return ((TextView) menu.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static void choose(RecyclerView menu, int position) {
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle lets the click's effects, such as closing the popup or requesting a download,
        // finish before the caller checks them.
        idle();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void longPressOnALinkOpensItInANewTabOrCopiesIt() {
        BrowserActivity activity = onPage("https://example.com/");

        // The popup is anchored at the pressed point, kept in popupX and popupY; a link gives
        // exactly two entries.
        RecyclerView menu = longPress(activity, 60, 80, "https://example.com/docs", null);
        assertEquals(60, activity.popupX);
        assertEquals(80, activity.popupY);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("Open in new tab", item(menu, 0));
        assertEquals("Copy link", item(menu, 1));
        // Copying closes the popup, puts the URL on the clipboard and confirms with a snackbar.
        choose(menu, 1);
        assertFalse(activity.contextMenu.popupWindow.isShowing());
        assertEquals("https://example.com/docs", clipboard(activity));
        assertEquals("Link copied", snackbar(activity));

        // A fresh long press is needed because copying closed the first menu; opening in a new tab
        // makes a second tab current with the link loaded.
        choose(longPress(activity, 60, 80, "https://example.com/docs", null), 0);
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals("https://example.com/docs", currentUrl(activity));
    }

    @Test
    public void longPressOnAnImageCopiesOrSavesIt() {
        BrowserActivity activity = onPage("https://example.com/");

        // With src set and url null the menu switches to the image entries, still two of them.
        RecyclerView menu = longPress(activity, 10, 10, null, "https://example.com/cat.png");
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("Copy image address", item(menu, 0));
        choose(menu, 0);
        assertEquals("https://example.com/cat.png", clipboard(activity));
        assertEquals("Image address copied", snackbar(activity));

        menu = longPress(activity, 10, 10, null, "https://example.com/cat.png");
        assertEquals("Save image", item(menu, 1));
        choose(menu, 1);
        // Saving the image goes through the same storage permission step as page downloads, and
        // the image address is queued only after the grant.
        allowStorage(activity, true);
        assertEquals("https://example.com/cat.png", lastDownload());
    }

    @Test
    public void pageDownloadIsQueuedOnceStorageIsAllowedAndListed() {
        BrowserActivity activity = onPage("https://example.com/");

        // The listener gets URL, user agent, content disposition, MIME type and length, in the
        // order the WebView passes them.
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://example.com/f.zip",
                "agent", "attachment; filename=f.zip", "application/zip", 10);
        allowStorage(activity, true);
        assertEquals("https://example.com/f.zip", lastDownload());

        DownloadActivity downloads = start(DownloadActivity.class, null).get();
        // The downloads screen reads the same download manager, so the one queued request shows as
        // one row.
        assertEquals(1, downloads.adapter.getItemCount());
    }

    @Test
    public void refusedStorageLeadsToTheAppSettings() {
        BrowserActivity activity = onPage("https://example.com/");

        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://example.com/f.zip",
                "agent", "attachment; filename=f.zip", "application/zip", 10);
        // Refusing leaves nothing queued and shows a snackbar explaining the permission is needed.
        allowStorage(activity, false);
        assertNull(lastDownload());
        assertEquals("Storage permission is needed to download files", snackbar(activity));

        // The snackbar's action opens this app's details page in system settings, addressed by a
        // package: URI built from the application id.
        snackbarAction(activity);
        Intent settings = started(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.draneren.browser", settings.getDataString());
    }

    @Test
    public void downloadBroadcastsLeadToDownloads() {
        BrowserActivity activity = onPage("https://example.com/");

        // A finished download only announces itself; the downloads screen opens when the
        // snackbar's action is tapped.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals("Download finished", snackbar(activity));
        snackbarAction(activity);
        assertEquals(DownloadActivity.class.getName(), started(activity).getComponent().getClassName());

        // A tap on the download notification opens the downloads screen directly, once idle has
        // delivered the broadcast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idle();
        assertEquals(DownloadActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
